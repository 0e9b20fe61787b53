/*
 * Carries an inventory query as a list of criteria, an untyped map of extra properties and a
 * remark, serializable and built on SgWmsBaseModel. Each nested Criteria names one item by item
 * code or id, owner, warehouse and inventory type. The DTO's equals and hashCode delegate to the
 * list, which calls Criteria's own equals and hashCode on each element. Two queries therefore
 * match only when their criteria match one by one in the same order.
 */
package com.valsalin.sg.wms.model.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SgInventoryQueryDto extends SgWmsBaseModel implements Serializable {

    private static final long serialVersionUID = 1965961639304014945L;
    /**
     * Serializing the DTO also serializes each list element, which needs Criteria to be
     * Serializable, as it is. A null list is allowed and compares equal only to another null list.
     */
    private  List<Criteria> criteriaList;
    /**
     * A raw Map, so keys and values are unchecked at compile time. Equality uses Map semantics, so
     * two maps with the same entries match whatever their implementation class.
     */
    private Map extendProps;
    private String remark;


    /**
     * Returns the stored list itself, not a copy. Changes a caller makes to it show up in this DTO
     * and in its hashCode.
     */
    public List<Criteria> getCriteriaList() {
        return criteriaList;
    }

    public Map getExtendProps() {
        return extendProps;
    }

    public String getRemark() {
        return remark;
    }

    public void setCriteriaList(List<Criteria> criteriaList) {
        this.criteriaList = criteriaList;
    }

    public void setExtendProps(Map extendProps) {
        this.extendProps = extendProps;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SgInventoryQueryDto)) return false;
        final SgInventoryQueryDto other = (SgInventoryQueryDto) o;
        // Equality needs both sides' canEqual to accept each other, keeping equals symmetric when
        // a subclass narrows canEqual.
        if (!other.canEqual(this)) return false;
        // List.equals compares sizes and then elements pairwise in order, so the same criteria in
        // a different order make the queries unequal.
        final Object this$criteriaList = this.getCriteriaList();
        final Object other$criteriaList = other.getCriteriaList();
        if (this$criteriaList == null ? other$criteriaList != null : !this$criteriaList.equals(other$criteriaList))
            return false;
        final Object this$extendProps = this.getExtendProps();
        final Object other$extendProps = other.getExtendProps();
        if (this$extendProps == null ? other$extendProps != null : !this$extendProps.equals(other$extendProps))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SgInventoryQueryDto;
    }

    @Override
    public int hashCode() {
        // Combines the three fields as result*59 plus each hash, using 43 for null. The list hash
        // is built from the Criteria hashes. Editing a Criteria after the query is placed in a
        // HashSet or used as a HashMap key leaves it filed under the old hash, where lookups miss
        // it.
        final int PRIME = 59;
        int result = 1;
        final Object $criteriaList = this.getCriteriaList();
        result = result * PRIME + ($criteriaList == null ? 43 : $criteriaList.hashCode());
        final Object $extendProps = this.getExtendProps();
        result = result * PRIME + ($extendProps == null ? 43 : $extendProps.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the list through List.toString, which calls Criteria.toString for each element,
        // and prints the map through its own toString.
        return "SgInventoryQueryDto(criteriaList=" + this.getCriteriaList() + ", extendProps=" + this.getExtendProps() + ", remark=" + this.getRemark() + ")";
    }

    /**
     * Static nested class, so a Criteria holds no reference to an enclosing query and can be
     * built, serialized and compared on its own.
     */
    public static class Criteria implements Serializable {
        /**
         * Separate fixed serial id; changing it breaks deserialization of criteria written
         * earlier.
         */
        private static final long serialVersionUID = 6869270132416885502L;
        private String inventoryType ;
        private String itemCode ;
        private String itemId ;
        private String ownerCode ;
        private String remark ;
        private String warehouseCode ;


        public String getInventoryType() {
            return inventoryType;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getItemId() {
            return itemId;
        }

        public String getOwnerCode() {
            return ownerCode;
        }

        public String getRemark() {
            return remark;
        }

        public String getWarehouseCode() {
            return warehouseCode;
        }

        public void setInventoryType(String inventoryType) {
            this.inventoryType = inventoryType;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setOwnerCode(String ownerCode) {
            this.ownerCode = ownerCode;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setWarehouseCode(String warehouseCode) {
            this.warehouseCode = warehouseCode;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Criteria)) return false;
            final Criteria other = (Criteria) o;
            if (!other.canEqual(this)) return false;
            final Object this$inventoryType = this.getInventoryType();
            final Object other$inventoryType = other.getInventoryType();
            if (this$inventoryType == null ? other$inventoryType != null : !this$inventoryType.equals(other$inventoryType))
                return false;
            final Object this$itemCode = this.getItemCode();
            final Object other$itemCode = other.getItemCode();
            if (this$itemCode == null ? other$itemCode != null : !this$itemCode.equals(other$itemCode)) return false;
            final Object this$itemId = this.getItemId();
            final Object other$itemId = other.getItemId();
            if (this$itemId == null ? other$itemId != null : !this$itemId.equals(other$itemId)) return false;
            final Object this$ownerCode = this.getOwnerCode();
            final Object other$ownerCode = other.getOwnerCode();
            if (this$ownerCode == null ? other$ownerCode != null : !this$ownerCode.equals(other$ownerCode))
                return false;
            final Object this$remark = this.getRemark();
            final Object other$remark = other.getRemark();
            if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
            final Object this$warehouseCode = this.getWarehouseCode();
            final Object other$warehouseCode = other.getWarehouseCode();
            if (this$warehouseCode == null ? other$warehouseCode != null : !this$warehouseCode.equals(other$warehouseCode))
                return false;
            return true;
        }

        /**
         * Not an override, since Criteria extends only Object. The equals method calls it on the
         * other object, so both sides must accept the comparison.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof Criteria;
        }

        @Override
        public int hashCode() {
            // Six-field version of the same fold. With every field null the steps give 102, 6061,
            // 357642, 21100921 and 1244954382, and the sixth step wraps past the int range to
            // 437864549. Java int overflow simply wraps, which hashCode permits.
            final int PRIME = 59;
            int result = 1;
            final Object $inventoryType = this.getInventoryType();
            result = result * PRIME + ($inventoryType == null ? 43 : $inventoryType.hashCode());
            final Object $itemCode = this.getItemCode();
            result = result * PRIME + ($itemCode == null ? 43 : $itemCode.hashCode());
            final Object $itemId = this.getItemId();
            result = result * PRIME + ($itemId == null ? 43 : $itemId.hashCode());
            final Object $ownerCode = this.getOwnerCode();
            result = result * PRIME + ($ownerCode == null ? 43 : $ownerCode.hashCode());
            final Object $remark = this.getRemark();
            result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
            final Object $warehouseCode = this.getWarehouseCode();
            result = result * PRIME + ($warehouseCode == null ? 43 : $warehouseCode.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "SgInventoryQueryDto.Criteria(inventoryType=" + this.getInventoryType() + ", itemCode=" + this.getItemCode() + ", itemId=" + this.getItemId() + ", ownerCode=" + this.getOwnerCode() + ", remark=" + this.getRemark() + ", warehouseCode=" + this.getWarehouseCode() + ")";
        }
    }
}
