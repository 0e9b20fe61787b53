/*
 * Describes one line of a refund notification: item ID and external item ID, quantity, name,
 * inventory type and sub-source code. It is a mutable bean with null-safe value equality over all
 * six fields, and hashCode is built from the same fields in the same order as equals. The refund
 * model's list equality and hash rely on these methods.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderRefundNotify;

import java.io.Serializable;

public class PackageItem implements Serializable {

    /**
     * 商品ID
     */
    private Long itemId;

    /**
     * 商品外部ID
     */
    private String extItemId;

    /**
     * 数量
     */
    private Integer quantity;

    /**
     * 商品名称
     */
    private String itemName;

    /**
     * 库存类型
     */
    private Integer inventoryType;

    /**
     * 子来源编码
     */
    private String subSourceCode;

    /**
     * Java serialization checks this value when reading, so changing it breaks reading PackageItem
     * objects that were written earlier.
     */
    private static final long serialVersionUID = 4946410923840027888L;

    /**
     * All fields start null; quantity and inventoryType are wrapper types, so an unset value stays
     * null instead of zero.
     */
    public PackageItem() {
    }

    public Long getItemId() {
        return itemId;
    }

    public String getExtItemId() {
        return extItemId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getItemName() {
        return itemName;
    }

    public Integer getInventoryType() {
        return inventoryType;
    }

    public String getSubSourceCode() {
        return subSourceCode;
    }


    public void setItemId(final Long itemId) {
        this.itemId = itemId;
    }

    public void setExtItemId(final String extItemId) {
        this.extItemId = extItemId;
    }

    /**
     * Any Integer is stored unchecked, including null, zero and negative values.
     */
    public void setQuantity(final Integer quantity) {
        this.quantity = quantity;
    }

    public void setItemName(final String itemName) {
        this.itemName = itemName;
    }

    public void setInventoryType(final Integer inventoryType) {
        this.inventoryType = inventoryType;
    }

    public void setSubSourceCode(final String subSourceCode) {
        this.subSourceCode = subSourceCode;
    }

    /**
     * The three numeric wrapper fields are compared first, then the three strings; Long and
     * Integer equals compare by value, so two separately boxed quantities of 5 match.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PackageItem)) {
            return false;
        }
        final PackageItem other = (PackageItem) o;
        // Asking the other object lets a subclass that overrides canEqual refuse equality with a
        // plain PackageItem, which keeps the relation symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$itemId = getItemId();
        final Object other$itemId = other.getItemId();
        if (this$itemId == null ? other$itemId != null : !this$itemId.equals(other$itemId)) {
            return false;
        }
        final Object this$quantity = getQuantity();
        final Object other$quantity = other.getQuantity();
        if (this$quantity == null ? other$quantity != null : !this$quantity.equals(other$quantity)) {
            return false;
        }
        final Object this$inventoryType = getInventoryType();
        final Object other$inventoryType = other.getInventoryType();
        if (this$inventoryType == null ? other$inventoryType != null : !this$inventoryType.equals(other$inventoryType)) {
            return false;
        }
        final Object this$extItemId = getExtItemId();
        final Object other$extItemId = other.getExtItemId();
        if (this$extItemId == null ? other$extItemId != null : !this$extItemId.equals(other$extItemId)) {
            return false;
        }
        final Object this$itemName = getItemName();
        final Object other$itemName = other.getItemName();
        if (this$itemName == null ? other$itemName != null : !this$itemName.equals(other$itemName)) {
            return false;
        }
        final Object this$subSourceCode = getSubSourceCode();
        final Object other$subSourceCode = other.getSubSourceCode();
        if (this$subSourceCode == null ? other$subSourceCode != null : !this$subSourceCode.equals(other$subSourceCode)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PackageItem;
    }

    /**
     * Uses the same fold as the refund model, result*59 plus each field's hash or 43 for null, in
     * equals order. An item whose itemId and quantity are both null reaches 1, then 102, then 6061
     * after these two steps; larger values wrap around int.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $itemId = getItemId();
        result = result * PRIME + ($itemId == null ? 43 : $itemId.hashCode());
        final Object $quantity = getQuantity();
        result = result * PRIME + ($quantity == null ? 43 : $quantity.hashCode());
        final Object $inventoryType = getInventoryType();
        result = result * PRIME + ($inventoryType == null ? 43 : $inventoryType.hashCode());
        final Object $extItemId = getExtItemId();
        result = result * PRIME + ($extItemId == null ? 43 : $extItemId.hashCode());
        final Object $itemName = getItemName();
        result = result * PRIME + ($itemName == null ? 43 : $itemName.hashCode());
        final Object $subSourceCode = getSubSourceCode();
        result = result * PRIME + ($subSourceCode == null ? 43 : $subSourceCode.hashCode());
        return result;
    }

    /**
     * Fields appear in declaration order rather than equals order, and null values print as
     * "null".
     */
    @Override
    public String toString() {
        return "PackageItem(itemId=" + getItemId() + ", extItemId=" + getExtItemId() + ", quantity=" + getQuantity() + ", itemName=" + getItemName() + ", inventoryType=" + getInventoryType() + ", subSourceCode=" + getSubSourceCode() + ")";
    }
}
