/*
 * Holds one refund notification: the return order and its source order identifiers, merchant,
 * channel and shop, tracking number, receiving warehouse, carrier name and code, a sender and a
 * receiver party, and a list of PackageItem lines. It is a plain mutable bean, built with the
 * no-argument constructor and filled through setters; nothing is validated or copied. Equality
 * covers all 13 data fields. hashCode folds the same fields in the same order, so equal instances
 * always hash alike. getApiName returns a fixed string that is not stored state.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalSaleOrderRefundNotify;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the nested sender, receiver and every list
 * element, so each of those objects must itself be serializable for the write to succeed;
 * PackageItem is.
 */
public class CnGlobalSaleOrderRefundNotifyModel implements Serializable {

    /**
     * 退货入仓单号
     */
    private String refundOrderId;

    /**
     * 源业务单据单号
     */
    private String srcOrderCode;

    /**
     * 源业务单据外部ID
     */
    private String srcOutOrderId;

    /**
     * 商家编码
     */
    private Long userId;

    /**
     * 渠道编码
     */
    private String channelCode;

    /**
     * 渠道店铺ID
     */
    private String channelShopId;

    /**
     * 快递单号
     */
    private String mailNo;

    /**
     * 入仓仓库
     */
    private String storeCode;

    /**
     * 物流公司名称
     */
    private String distributionCompanyName;

    /**
     * 快递公司编码
     */
    private String distributionCompanyCode;

    /**
     * 寄件人信息
     */
    private Sender sender;

    /**
     * 收件人信息
     */
    private Sender receiver;

    /**
     * 商品明细
     */
    private List<PackageItem> packageItems;

    /**
     * Java serialization checks this value when reading, so changing it makes instances written
     * earlier fail to deserialize with InvalidClassException.
     */
    private final static long serialVersionUID = -8888888888888888888L;

    /**
     * Every field starts null, including packageItems, so readers of the list must handle null
     * rather than expect an empty list.
     */
    public CnGlobalSaleOrderRefundNotifyModel() {
    }

    /**
     * The returned constant is not backed by a field, so it takes no part in equals, hashCode or
     * toString.
     */
    public String getApiName() {
        return "GLOBAL_SALE_ORDER_REFUND_NOTIFY";
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public String getSrcOrderCode() {
        return srcOrderCode;
    }

    public String getSrcOutOrderId() {
        return srcOutOrderId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelShopId() {
        return channelShopId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getDistributionCompanyName() {
        return distributionCompanyName;
    }

    public String getDistributionCompanyCode() {
        return distributionCompanyCode;
    }

    public Sender getSender() {
        return sender;
    }

    public Sender getReceiver() {
        return receiver;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this object's state
     * and its hash code.
     */
    public List<PackageItem> getPackageItems() {
        return packageItems;
    }


    public void setRefundOrderId(final String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public void setSrcOrderCode(final String srcOrderCode) {
        this.srcOrderCode = srcOrderCode;
    }

    public void setSrcOutOrderId(final String srcOutOrderId) {
        this.srcOutOrderId = srcOutOrderId;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public void setChannelCode(final String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelShopId(final String channelShopId) {
        this.channelShopId = channelShopId;
    }

    public void setMailNo(final String mailNo) {
        this.mailNo = mailNo;
    }

    public void setStoreCode(final String storeCode) {
        this.storeCode = storeCode;
    }

    public void setDistributionCompanyName(final String distributionCompanyName) {
        this.distributionCompanyName = distributionCompanyName;
    }

    public void setDistributionCompanyCode(final String distributionCompanyCode) {
        this.distributionCompanyCode = distributionCompanyCode;
    }

    public void setSender(final Sender sender) {
        this.sender = sender;
    }

    /**
     * The receiver reuses the same Sender type as the sender field.
     */
    public void setReceiver(final Sender receiver) {
        this.receiver = receiver;
    }

    /**
     * Stores the caller's list reference as given, null included, so later changes the caller
     * makes to that list show up here.
     */
    public void setPackageItems(final List<PackageItem> packageItems) {
        this.packageItems = packageItems;
    }

    /**
     * Two instances are equal only when all 13 data fields match pairwise, where null matches only
     * null; userId is compared first and the first mismatch returns false without checking the
     * rest.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CnGlobalSaleOrderRefundNotifyModel)) {
            return false;
        }
        final CnGlobalSaleOrderRefundNotifyModel other = (CnGlobalSaleOrderRefundNotifyModel) o;
        // Asking the other object lets a subclass that overrides canEqual refuse equality with a
        // plain instance, which keeps the relation symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$userId = getUserId();
        final Object other$userId = other.getUserId();
        // The condition is true when exactly one side is null, or when both are non-null and
        // equals says they differ; both null counts as a match.
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) {
            return false;
        }
        final Object this$refundOrderId = getRefundOrderId();
        final Object other$refundOrderId = other.getRefundOrderId();
        if (this$refundOrderId == null ? other$refundOrderId != null : !this$refundOrderId.equals(other$refundOrderId)) {
            return false;
        }
        final Object this$srcOrderCode = getSrcOrderCode();
        final Object other$srcOrderCode = other.getSrcOrderCode();
        if (this$srcOrderCode == null ? other$srcOrderCode != null : !this$srcOrderCode.equals(other$srcOrderCode)) {
            return false;
        }
        final Object this$srcOutOrderId = getSrcOutOrderId();
        final Object other$srcOutOrderId = other.getSrcOutOrderId();
        if (this$srcOutOrderId == null ? other$srcOutOrderId != null : !this$srcOutOrderId.equals(other$srcOutOrderId)) {
            return false;
        }
        final Object this$channelCode = getChannelCode();
        final Object other$channelCode = other.getChannelCode();
        if (this$channelCode == null ? other$channelCode != null : !this$channelCode.equals(other$channelCode)) {
            return false;
        }
        final Object this$channelShopId = getChannelShopId();
        final Object other$channelShopId = other.getChannelShopId();
        if (this$channelShopId == null ? other$channelShopId != null : !this$channelShopId.equals(other$channelShopId)) {
            return false;
        }
        final Object this$mailNo = getMailNo();
        final Object other$mailNo = other.getMailNo();
        if (this$mailNo == null ? other$mailNo != null : !this$mailNo.equals(other$mailNo)) {
            return false;
        }
        final Object this$storeCode = getStoreCode();
        final Object other$storeCode = other.getStoreCode();
        if (this$storeCode == null ? other$storeCode != null : !this$storeCode.equals(other$storeCode)) {
            return false;
        }
        final Object this$distributionCompanyName = getDistributionCompanyName();
        final Object other$distributionCompanyName = other.getDistributionCompanyName();
        if (this$distributionCompanyName == null ? other$distributionCompanyName != null : !this$distributionCompanyName.equals(other$distributionCompanyName)) {
            return false;
        }
        final Object this$distributionCompanyCode = getDistributionCompanyCode();
        final Object other$distributionCompanyCode = other.getDistributionCompanyCode();
        if (this$distributionCompanyCode == null ? other$distributionCompanyCode != null : !this$distributionCompanyCode.equals(other$distributionCompanyCode)) {
            return false;
        }
        final Object this$sender = getSender();
        final Object other$sender = other.getSender();
        // Delegates to Sender's own equals, so how deep this comparison goes depends on that
        // class.
        if (this$sender == null ? other$sender != null : !this$sender.equals(other$sender)) {
            return false;
        }
        final Object this$receiver = getReceiver();
        final Object other$receiver = other.getReceiver();
        if (this$receiver == null ? other$receiver != null : !this$receiver.equals(other$receiver)) {
            return false;
        }
        final Object this$packageItems = getPackageItems();
        final Object other$packageItems = other.getPackageItems();
        // List equality is element-wise and order-sensitive, using PackageItem.equals on each
        // pair, so the same items in a different order make the models unequal.
        if (this$packageItems == null ? other$packageItems != null : !this$packageItems.equals(other$packageItems)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses that add state can override this to return false for objects of the base type, so
     * equals fails in both directions.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CnGlobalSaleOrderRefundNotifyModel;
    }

    /**
     * Each field, in the same order equals compares them, is folded in as result*59 plus its hash,
     * with 43 standing in for null; int arithmetic wraps on overflow. Example: with userId and
     * refundOrderId both null, result goes 1, then 1*59+43=102, then 102*59+43=6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $userId = getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $refundOrderId = getRefundOrderId();
        result = result * PRIME + ($refundOrderId == null ? 43 : $refundOrderId.hashCode());
        final Object $srcOrderCode = getSrcOrderCode();
        result = result * PRIME + ($srcOrderCode == null ? 43 : $srcOrderCode.hashCode());
        final Object $srcOutOrderId = getSrcOutOrderId();
        result = result * PRIME + ($srcOutOrderId == null ? 43 : $srcOutOrderId.hashCode());
        final Object $channelCode = getChannelCode();
        result = result * PRIME + ($channelCode == null ? 43 : $channelCode.hashCode());
        final Object $channelShopId = getChannelShopId();
        result = result * PRIME + ($channelShopId == null ? 43 : $channelShopId.hashCode());
        final Object $mailNo = getMailNo();
        result = result * PRIME + ($mailNo == null ? 43 : $mailNo.hashCode());
        final Object $storeCode = getStoreCode();
        result = result * PRIME + ($storeCode == null ? 43 : $storeCode.hashCode());
        final Object $distributionCompanyName = getDistributionCompanyName();
        result = result * PRIME + ($distributionCompanyName == null ? 43 : $distributionCompanyName.hashCode());
        final Object $distributionCompanyCode = getDistributionCompanyCode();
        result = result * PRIME + ($distributionCompanyCode == null ? 43 : $distributionCompanyCode.hashCode());
        final Object $sender = getSender();
        result = result * PRIME + ($sender == null ? 43 : $sender.hashCode());
        final Object $receiver = getReceiver();
        result = result * PRIME + ($receiver == null ? 43 : $receiver.hashCode());
        final Object $packageItems = getPackageItems();
        result = result * PRIME + ($packageItems == null ? 43 : $packageItems.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, not in equals order; null fields print as "null",
        // nested objects use their own toString, and apiName is left out.
        return "CnGlobalSaleOrderRefundNotifyModel(refundOrderId=" + getRefundOrderId() + ", srcOrderCode=" + getSrcOrderCode() + ", srcOutOrderId=" + getSrcOutOrderId() + ", userId=" + getUserId() + ", channelCode=" + getChannelCode() + ", channelShopId=" + getChannelShopId() + ", mailNo=" + getMailNo() + ", storeCode=" + getStoreCode() + ", distributionCompanyName=" + getDistributionCompanyName() + ", distributionCompanyCode=" + getDistributionCompanyCode() + ", sender=" + getSender() + ", receiver=" + getReceiver() + ", packageItems=" + getPackageItems() + ")";
    }
}
