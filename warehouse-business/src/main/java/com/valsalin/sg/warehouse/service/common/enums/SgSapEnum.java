/*
 * Holds an enum of goods movement types. Each type pairs a numeric code kept as a string with a
 * Chinese description and a direction flag of "IN" or "OUT". The class offers no lookup, so
 * callers read the three getters directly.
 */
package com.valsalin.sg.warehouse.service.common.enums;

public class SgSapEnum {

    /**
     * Descriptions repeat across constants, for example 101 and 102 are both purchase inbound, so
     * desc is not a key. value differs for every constant.
     */
    public enum GoodsMovementTypeEnum {
        PURCHASE_INVENTORY_101("101", "采购入库","IN"),
        PURCHASE_INVENTORY_102("102", "采购入库","IN"),
        PURCHASE_RETURN_122("122", "采购退货","OUT"),
        PURCHASE_RETURN_161("161", "采购退货","OUT"),
        OUTSOURCED_OUTBOUND_541("541", "委外出库","OUT"),
        OUTSOURCED_INBOUND_544("544", "委外后续调整入库","IN"),
        INTER_FACTORY_TRANSFER_OUTBOUND_303("303", "工厂间调拨出库","OUT"),
        INTER_FACTORY_TRANSFER_INBOUND_305("305", "工厂间调拨入库","IN"),
        INVENTORY_LOCATION_TRANSFER_OUTBOUND_313("313", "库存地点调拨出库","OUT"),
        INVENTORY_LOCATION_TRANSFER_INBOUND_315("315", "库存地点调拨入库","IN"),
        SCRAP_OUT_OF_STORAGE_551("551", "报废出库","OUT"),
        SALES_OUTBOUND_601("601", "销售出库","OUT"),
        INTER_COMPANY_TRANSFER_OUTBOUND_643("643", "公司间调拨出库","OUT"),
        INVENTORY_PROFIT_701("701", "盘盈","IN"),
        INVENTORY_LOSS_702("702", "盘亏","OUT");

        private final String value;
        private final String desc;
        /**
         * Gives the direction of the stock movement, for example 701 (inventory gain) is "IN" and
         * 702 (inventory loss) is "OUT".
         */
        private final String type;

        GoodsMovementTypeEnum(String value, String desc,String type) {
            this.value = value;
            this.desc = desc;
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }
    }
}
