/*
 * Maps one row of table sg_b_phy_storage for MyBatis-Plus: a stock quantity held at a physical
 * warehouse for one SKU. The row also carries the warehouse, product, two specs and brand
 * identifiers, list and cost prices and amounts, and ten reserved slots each of Long, String and
 * BigDecimal type. Lombok's @Data supplies the accessors, but equals, hashCode and toString are
 * written by hand, so Lombok does not generate them. All three hand-written methods cover the same
 * fixed set of 58 fields, from id through costprice. They leave out psCProEtype, psCBrandName, the
 * six fields from mdmBelongCompanyId to classifyCode, the four currency fields at the end, and all
 * state inherited from BaseDo.
 */
package com.valsalin.sg.basic.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 实体类
 * 总仓库存
 * </p>
 */
@TableName("sg_b_phy_storage")
@Data
public class SgBPhyStorage extends BaseDo implements Serializable {

    /**
     * Marked as having no table column, so MyBatis-Plus will not try to read or write it. The
     * value 1 is also appended as the last entry of toString.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the row. Equal ids alone do not make two objects equal, because equals goes
     * on to compare every other listed field as well.
     */
    @TableId
    private Long id;

    /**
     * Warehouse id, ecode and ename are stored side by side and compared separately in equals. Two
     * records with the same warehouse id but a different stored name therefore count as unequal.
     */
    private Long cpCPhyWarehouseId;

    private String cpCPhyWarehouseEcode;

    private String cpCPhyWarehouseEname;

    /**
     * Compared with BigDecimal.equals, which takes scale into account. A quantity of 10 and one of
     * 10.00 are unequal, so two copies of the same row loaded with different scales do not match.
     */
    private BigDecimal qtyStorage;

    private Long psCSkuId;

    private String psCSkuEcode;

    private Long psCProId;

    private String psCProEcode;

    private String psCProEname;

    /**
     * Not part of equals, hashCode or toString. Two records that differ only in this field count
     * as equal, hash alike and print identically.
     */
    private Integer psCProEtype;

    private Long psCSpec1Id;

    private String psCSpec1Ecode;

    private String psCSpec1Ename;

    private Long psCSpec2Id;

    private String psCSpec2Ecode;

    private String psCSpec2Ename;

    /**
     * List and cost prices and amounts are only held as set. Nothing in this class derives an
     * amount from a price and a quantity, so keeping them consistent is the caller's job.
     */
    private BigDecimal priceList;

    private BigDecimal amtList;

    private BigDecimal priceCost;

    private BigDecimal amtCost;

    /**
     * First of thirty reserved slots: ten Long, ten String and ten BigDecimal. Every one of them
     * takes part in equals, hashCode and toString, so filling any slot changes equality and the
     * hash.
     */
    private Long reserveBigint01;

    private Long reserveBigint02;

    private Long reserveBigint03;

    private Long reserveBigint04;

    private Long reserveBigint05;

    private Long reserveBigint06;

    private Long reserveBigint07;

    private Long reserveBigint08;

    private Long reserveBigint09;

    private Long reserveBigint10;

    private String reserveVarchar01;

    private String reserveVarchar02;

    private String reserveVarchar03;

    private String reserveVarchar04;

    private String reserveVarchar05;

    private String reserveVarchar06;

    private String reserveVarchar07;

    private String reserveVarchar08;

    private String reserveVarchar09;

    private String reserveVarchar10;

    /**
     * Reserved decimal slots follow the same scale-sensitive BigDecimal.equals as the other
     * amounts, so 1.5 and 1.50 make two records unequal.
     */
    private BigDecimal reserveDecimal01;

    private BigDecimal reserveDecimal02;

    private BigDecimal reserveDecimal03;

    private BigDecimal reserveDecimal04;

    private BigDecimal reserveDecimal05;

    private BigDecimal reserveDecimal06;

    private BigDecimal reserveDecimal07;

    private BigDecimal reserveDecimal08;

    private BigDecimal reserveDecimal09;

    private BigDecimal reserveDecimal10;

    private String remark;

    private String gbcode;

    /**
     * Brand id takes part in equality and hashing, but the brand name declared right after it does
     * not. Two records with the same id and different names therefore still compare equal.
     */
    private Long psCBrandId;

    private String psCBrandName;

    /**
     * Compared scale-sensitively like qtyStorage, and kept separately from it: equality needs both
     * quantities to match.
     */
    private BigDecimal qtyStorageTeus;

    private String skuname;

    private String levelType;

    private BigDecimal subtotalCost;

    private BigDecimal costprice;

    /**
     * None of the six fields from here to classifyCode enters equals, hashCode or toString.
     * Setting them changes neither equality, hash nor printed text.
     */
    private Long mdmBelongCompanyId;

    private String mdmBelongCompany;

    private String barCode;

    private String wmsThirdCode;

    private Integer classifyCode;

    /**
     * Returns true for the same reference and false for null or a different runtime class.
     * Otherwise it compares the listed fields pair by pair, where null on both sides counts as a
     * match and null on one side as a mismatch. Because exact classes are compared, a subclass
     * instance never equals a SgBPhyStorage with identical values, which keeps the relation
     * symmetric.
     */
    @Override
    public boolean equals(Object that) {
        // Identity short-circuit: an object equals itself without walking the long field-by-field
        // chain below.
        if (this == that) {
            return true;
        }
        // Needed before that.getClass() in the next check, which would otherwise throw
        // NullPointerException for a null argument.
        if (that == null) {
            return false;
        }
        // Exact runtime-class match rather than instanceof, so only objects of precisely the same
        // class can pass on to the field comparison.
        if (getClass() != that.getClass()) {
            return false;
        }
        // The cast cannot fail here, since the class check above has already returned false for
        // every other type.
        SgBPhyStorage other = (SgBPhyStorage) that;
        // The && chain stops at the first differing field, and id comes first, so records with
        // different keys exit after one comparison. Each term either requires both sides null or
        // defers to the field's own equals: String compares content, Long compares value and
        // BigDecimal compares value and scale.
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
            && (this.getCpCPhyWarehouseId() == null ? other.getCpCPhyWarehouseId() == null : this.getCpCPhyWarehouseId().equals(other.getCpCPhyWarehouseId()))
            && (this.getCpCPhyWarehouseEcode() == null ? other.getCpCPhyWarehouseEcode() == null : this.getCpCPhyWarehouseEcode().equals(other.getCpCPhyWarehouseEcode()))
            && (this.getCpCPhyWarehouseEname() == null ? other.getCpCPhyWarehouseEname() == null : this.getCpCPhyWarehouseEname().equals(other.getCpCPhyWarehouseEname()))
            && (this.getQtyStorage() == null ? other.getQtyStorage() == null : this.getQtyStorage().equals(other.getQtyStorage()))
            && (this.getPsCSkuId() == null ? other.getPsCSkuId() == null : this.getPsCSkuId().equals(other.getPsCSkuId()))
            && (this.getPsCSkuEcode() == null ? other.getPsCSkuEcode() == null : this.getPsCSkuEcode().equals(other.getPsCSkuEcode()))
            && (this.getPsCProId() == null ? other.getPsCProId() == null : this.getPsCProId().equals(other.getPsCProId()))
            && (this.getPsCProEcode() == null ? other.getPsCProEcode() == null : this.getPsCProEcode().equals(other.getPsCProEcode()))
            && (this.getPsCProEname() == null ? other.getPsCProEname() == null : this.getPsCProEname().equals(other.getPsCProEname()))
            && (this.getPsCSpec1Id() == null ? other.getPsCSpec1Id() == null : this.getPsCSpec1Id().equals(other.getPsCSpec1Id()))
            && (this.getPsCSpec1Ecode() == null ? other.getPsCSpec1Ecode() == null : this.getPsCSpec1Ecode().equals(other.getPsCSpec1Ecode()))
            && (this.getPsCSpec1Ename() == null ? other.getPsCSpec1Ename() == null : this.getPsCSpec1Ename().equals(other.getPsCSpec1Ename()))
            && (this.getPsCSpec2Id() == null ? other.getPsCSpec2Id() == null : this.getPsCSpec2Id().equals(other.getPsCSpec2Id()))
            && (this.getPsCSpec2Ecode() == null ? other.getPsCSpec2Ecode() == null : this.getPsCSpec2Ecode().equals(other.getPsCSpec2Ecode()))
            && (this.getPsCSpec2Ename() == null ? other.getPsCSpec2Ename() == null : this.getPsCSpec2Ename().equals(other.getPsCSpec2Ename()))
            && (this.getPriceList() == null ? other.getPriceList() == null : this.getPriceList().equals(other.getPriceList()))
            && (this.getAmtList() == null ? other.getAmtList() == null : this.getAmtList().equals(other.getAmtList()))
            && (this.getPriceCost() == null ? other.getPriceCost() == null : this.getPriceCost().equals(other.getPriceCost()))
            && (this.getAmtCost() == null ? other.getAmtCost() == null : this.getAmtCost().equals(other.getAmtCost()))
            && (this.getReserveBigint01() == null ? other.getReserveBigint01() == null : this.getReserveBigint01().equals(other.getReserveBigint01()))
            && (this.getReserveBigint02() == null ? other.getReserveBigint02() == null : this.getReserveBigint02().equals(other.getReserveBigint02()))
            && (this.getReserveBigint03() == null ? other.getReserveBigint03() == null : this.getReserveBigint03().equals(other.getReserveBigint03()))
            && (this.getReserveBigint04() == null ? other.getReserveBigint04() == null : this.getReserveBigint04().equals(other.getReserveBigint04()))
            && (this.getReserveBigint05() == null ? other.getReserveBigint05() == null : this.getReserveBigint05().equals(other.getReserveBigint05()))
            && (this.getReserveBigint06() == null ? other.getReserveBigint06() == null : this.getReserveBigint06().equals(other.getReserveBigint06()))
            && (this.getReserveBigint07() == null ? other.getReserveBigint07() == null : this.getReserveBigint07().equals(other.getReserveBigint07()))
            && (this.getReserveBigint08() == null ? other.getReserveBigint08() == null : this.getReserveBigint08().equals(other.getReserveBigint08()))
            && (this.getReserveBigint09() == null ? other.getReserveBigint09() == null : this.getReserveBigint09().equals(other.getReserveBigint09()))
            && (this.getReserveBigint10() == null ? other.getReserveBigint10() == null : this.getReserveBigint10().equals(other.getReserveBigint10()))
            && (this.getReserveVarchar01() == null ? other.getReserveVarchar01() == null : this.getReserveVarchar01().equals(other.getReserveVarchar01()))
            && (this.getReserveVarchar02() == null ? other.getReserveVarchar02() == null : this.getReserveVarchar02().equals(other.getReserveVarchar02()))
            && (this.getReserveVarchar03() == null ? other.getReserveVarchar03() == null : this.getReserveVarchar03().equals(other.getReserveVarchar03()))
            && (this.getReserveVarchar04() == null ? other.getReserveVarchar04() == null : this.getReserveVarchar04().equals(other.getReserveVarchar04()))
            && (this.getReserveVarchar05() == null ? other.getReserveVarchar05() == null : this.getReserveVarchar05().equals(other.getReserveVarchar05()))
            && (this.getReserveVarchar06() == null ? other.getReserveVarchar06() == null : this.getReserveVarchar06().equals(other.getReserveVarchar06()))
            && (this.getReserveVarchar07() == null ? other.getReserveVarchar07() == null : this.getReserveVarchar07().equals(other.getReserveVarchar07()))
            && (this.getReserveVarchar08() == null ? other.getReserveVarchar08() == null : this.getReserveVarchar08().equals(other.getReserveVarchar08()))
            && (this.getReserveVarchar09() == null ? other.getReserveVarchar09() == null : this.getReserveVarchar09().equals(other.getReserveVarchar09()))
            && (this.getReserveVarchar10() == null ? other.getReserveVarchar10() == null : this.getReserveVarchar10().equals(other.getReserveVarchar10()))
            && (this.getReserveDecimal01() == null ? other.getReserveDecimal01() == null : this.getReserveDecimal01().equals(other.getReserveDecimal01()))
            && (this.getReserveDecimal02() == null ? other.getReserveDecimal02() == null : this.getReserveDecimal02().equals(other.getReserveDecimal02()))
            && (this.getReserveDecimal03() == null ? other.getReserveDecimal03() == null : this.getReserveDecimal03().equals(other.getReserveDecimal03()))
            && (this.getReserveDecimal04() == null ? other.getReserveDecimal04() == null : this.getReserveDecimal04().equals(other.getReserveDecimal04()))
            && (this.getReserveDecimal05() == null ? other.getReserveDecimal05() == null : this.getReserveDecimal05().equals(other.getReserveDecimal05()))
            && (this.getReserveDecimal06() == null ? other.getReserveDecimal06() == null : this.getReserveDecimal06().equals(other.getReserveDecimal06()))
            && (this.getReserveDecimal07() == null ? other.getReserveDecimal07() == null : this.getReserveDecimal07().equals(other.getReserveDecimal07()))
            && (this.getReserveDecimal08() == null ? other.getReserveDecimal08() == null : this.getReserveDecimal08().equals(other.getReserveDecimal08()))
            && (this.getReserveDecimal09() == null ? other.getReserveDecimal09() == null : this.getReserveDecimal09().equals(other.getReserveDecimal09()))
            && (this.getReserveDecimal10() == null ? other.getReserveDecimal10() == null : this.getReserveDecimal10().equals(other.getReserveDecimal10()))
            && (this.getRemark() == null ? other.getRemark() == null : this.getRemark().equals(other.getRemark()))
            && (this.getGbcode() == null ? other.getGbcode() == null : this.getGbcode().equals(other.getGbcode()))
            && (this.getPsCBrandId() == null ? other.getPsCBrandId() == null : this.getPsCBrandId().equals(other.getPsCBrandId()))
            && (this.getQtyStorageTeus() == null ? other.getQtyStorageTeus() == null : this.getQtyStorageTeus().equals(other.getQtyStorageTeus()))
            && (this.getSkuname() == null ? other.getSkuname() == null : this.getSkuname().equals(other.getSkuname()))
            && (this.getLevelType() == null ? other.getLevelType() == null : this.getLevelType().equals(other.getLevelType()))
            && (this.getSubtotalCost() == null ? other.getSubtotalCost() == null : this.getSubtotalCost().equals(other.getSubtotalCost()))
            && (this.getCostprice() == null ? other.getCostprice() == null : this.getCostprice().equals(other.getCostprice()));
    }

    /**
     * Folds exactly the fields equals compares, in the same order, so equal objects always get
     * equal hashes. Any field added to or removed from equals must change here too. The result
     * changes whenever a listed field changes, so an instance mutated after insertion into a
     * HashSet or use as a HashMap key can no longer be found there.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 31 before adding the next field's hash, so
        // the position of a field affects the result.
        final int prime = 31;
        // Starting from 1 rather than 0 means even a run of leading null fields shifts the result,
        // since each null step still multiplies by 31.
        int result = 1;
        // Example: with id 5, Long.hashCode gives 5 and this step yields 31*1+5 = 36. If the next
        // field is null it contributes 0, giving 31*36 = 1116. The int arithmetic wraps silently
        // on overflow, which is harmless for a hash.
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((getCpCPhyWarehouseId() == null) ? 0 : getCpCPhyWarehouseId().hashCode());
        result = prime * result + ((getCpCPhyWarehouseEcode() == null) ? 0 : getCpCPhyWarehouseEcode().hashCode());
        result = prime * result + ((getCpCPhyWarehouseEname() == null) ? 0 : getCpCPhyWarehouseEname().hashCode());
        result = prime * result + ((getQtyStorage() == null) ? 0 : getQtyStorage().hashCode());
        result = prime * result + ((getPsCSkuId() == null) ? 0 : getPsCSkuId().hashCode());
        result = prime * result + ((getPsCSkuEcode() == null) ? 0 : getPsCSkuEcode().hashCode());
        result = prime * result + ((getPsCProId() == null) ? 0 : getPsCProId().hashCode());
        result = prime * result + ((getPsCProEcode() == null) ? 0 : getPsCProEcode().hashCode());
        result = prime * result + ((getPsCProEname() == null) ? 0 : getPsCProEname().hashCode());
        result = prime * result + ((getPsCSpec1Id() == null) ? 0 : getPsCSpec1Id().hashCode());
        result = prime * result + ((getPsCSpec1Ecode() == null) ? 0 : getPsCSpec1Ecode().hashCode());
        result = prime * result + ((getPsCSpec1Ename() == null) ? 0 : getPsCSpec1Ename().hashCode());
        result = prime * result + ((getPsCSpec2Id() == null) ? 0 : getPsCSpec2Id().hashCode());
        result = prime * result + ((getPsCSpec2Ecode() == null) ? 0 : getPsCSpec2Ecode().hashCode());
        result = prime * result + ((getPsCSpec2Ename() == null) ? 0 : getPsCSpec2Ename().hashCode());
        result = prime * result + ((getPriceList() == null) ? 0 : getPriceList().hashCode());
        result = prime * result + ((getAmtList() == null) ? 0 : getAmtList().hashCode());
        result = prime * result + ((getPriceCost() == null) ? 0 : getPriceCost().hashCode());
        result = prime * result + ((getAmtCost() == null) ? 0 : getAmtCost().hashCode());
        result = prime * result + ((getReserveBigint01() == null) ? 0 : getReserveBigint01().hashCode());
        result = prime * result + ((getReserveBigint02() == null) ? 0 : getReserveBigint02().hashCode());
        result = prime * result + ((getReserveBigint03() == null) ? 0 : getReserveBigint03().hashCode());
        result = prime * result + ((getReserveBigint04() == null) ? 0 : getReserveBigint04().hashCode());
        result = prime * result + ((getReserveBigint05() == null) ? 0 : getReserveBigint05().hashCode());
        result = prime * result + ((getReserveBigint06() == null) ? 0 : getReserveBigint06().hashCode());
        result = prime * result + ((getReserveBigint07() == null) ? 0 : getReserveBigint07().hashCode());
        result = prime * result + ((getReserveBigint08() == null) ? 0 : getReserveBigint08().hashCode());
        result = prime * result + ((getReserveBigint09() == null) ? 0 : getReserveBigint09().hashCode());
        result = prime * result + ((getReserveBigint10() == null) ? 0 : getReserveBigint10().hashCode());
        result = prime * result + ((getReserveVarchar01() == null) ? 0 : getReserveVarchar01().hashCode());
        result = prime * result + ((getReserveVarchar02() == null) ? 0 : getReserveVarchar02().hashCode());
        result = prime * result + ((getReserveVarchar03() == null) ? 0 : getReserveVarchar03().hashCode());
        result = prime * result + ((getReserveVarchar04() == null) ? 0 : getReserveVarchar04().hashCode());
        result = prime * result + ((getReserveVarchar05() == null) ? 0 : getReserveVarchar05().hashCode());
        result = prime * result + ((getReserveVarchar06() == null) ? 0 : getReserveVarchar06().hashCode());
        result = prime * result + ((getReserveVarchar07() == null) ? 0 : getReserveVarchar07().hashCode());
        result = prime * result + ((getReserveVarchar08() == null) ? 0 : getReserveVarchar08().hashCode());
        result = prime * result + ((getReserveVarchar09() == null) ? 0 : getReserveVarchar09().hashCode());
        result = prime * result + ((getReserveVarchar10() == null) ? 0 : getReserveVarchar10().hashCode());
        result = prime * result + ((getReserveDecimal01() == null) ? 0 : getReserveDecimal01().hashCode());
        result = prime * result + ((getReserveDecimal02() == null) ? 0 : getReserveDecimal02().hashCode());
        result = prime * result + ((getReserveDecimal03() == null) ? 0 : getReserveDecimal03().hashCode());
        result = prime * result + ((getReserveDecimal04() == null) ? 0 : getReserveDecimal04().hashCode());
        result = prime * result + ((getReserveDecimal05() == null) ? 0 : getReserveDecimal05().hashCode());
        result = prime * result + ((getReserveDecimal06() == null) ? 0 : getReserveDecimal06().hashCode());
        result = prime * result + ((getReserveDecimal07() == null) ? 0 : getReserveDecimal07().hashCode());
        result = prime * result + ((getReserveDecimal08() == null) ? 0 : getReserveDecimal08().hashCode());
        result = prime * result + ((getReserveDecimal09() == null) ? 0 : getReserveDecimal09().hashCode());
        result = prime * result + ((getReserveDecimal10() == null) ? 0 : getReserveDecimal10().hashCode());
        result = prime * result + ((getRemark() == null) ? 0 : getRemark().hashCode());
        result = prime * result + ((getGbcode() == null) ? 0 : getGbcode().hashCode());
        result = prime * result + ((getPsCBrandId() == null) ? 0 : getPsCBrandId().hashCode());
        result = prime * result + ((getQtyStorageTeus() == null) ? 0 : getQtyStorageTeus().hashCode());
        result = prime * result + ((getSkuname() == null) ? 0 : getSkuname().hashCode());
        result = prime * result + ((getLevelType() == null) ? 0 : getLevelType().hashCode());
        result = prime * result + ((getSubtotalCost() == null) ? 0 : getSubtotalCost().hashCode());
        // Last folded field. BigDecimal.hashCode also depends on scale, matching the
        // scale-sensitive equals, so two decimals that compare unequal by scale are not forced to
        // collide.
        result = prime * result + ((getCostprice() == null) ? 0 : getCostprice().hashCode());
        return result;
    }

    /**
     * Builds text of the form "SgBPhyStorage [Hash = ..., id=..., ...]" over the same fields
     * equals uses. StringBuilder prints any null field as the word null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Uses the runtime class's simple name, so a subclass instance prints its own class name
        // rather than SgBPhyStorage.
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // Calls hashCode, so each toString computes a full hash over all 58 fields. The printed
        // hash changes whenever any listed field changes.
        sb.append("Hash = ").append(hashCode());
        // Reads the fields directly instead of through getters, unlike equals and hashCode. A
        // getter overridden in a subclass therefore affects equality but not this text.
        sb.append(", id=").append(id);
        sb.append(", cpCPhyWarehouseId=").append(cpCPhyWarehouseId);
        sb.append(", cpCPhyWarehouseEcode=").append(cpCPhyWarehouseEcode);
        sb.append(", cpCPhyWarehouseEname=").append(cpCPhyWarehouseEname);
        sb.append(", qtyStorage=").append(qtyStorage);
        sb.append(", psCSkuId=").append(psCSkuId);
        sb.append(", psCSkuEcode=").append(psCSkuEcode);
        sb.append(", psCProId=").append(psCProId);
        sb.append(", psCProEcode=").append(psCProEcode);
        sb.append(", psCProEname=").append(psCProEname);
        sb.append(", psCSpec1Id=").append(psCSpec1Id);
        sb.append(", psCSpec1Ecode=").append(psCSpec1Ecode);
        sb.append(", psCSpec1Ename=").append(psCSpec1Ename);
        sb.append(", psCSpec2Id=").append(psCSpec2Id);
        sb.append(", psCSpec2Ecode=").append(psCSpec2Ecode);
        sb.append(", psCSpec2Ename=").append(psCSpec2Ename);
        sb.append(", priceList=").append(priceList);
        sb.append(", amtList=").append(amtList);
        sb.append(", priceCost=").append(priceCost);
        sb.append(", amtCost=").append(amtCost);
        sb.append(", reserveBigint01=").append(reserveBigint01);
        sb.append(", reserveBigint02=").append(reserveBigint02);
        sb.append(", reserveBigint03=").append(reserveBigint03);
        sb.append(", reserveBigint04=").append(reserveBigint04);
        sb.append(", reserveBigint05=").append(reserveBigint05);
        sb.append(", reserveBigint06=").append(reserveBigint06);
        sb.append(", reserveBigint07=").append(reserveBigint07);
        sb.append(", reserveBigint08=").append(reserveBigint08);
        sb.append(", reserveBigint09=").append(reserveBigint09);
        sb.append(", reserveBigint10=").append(reserveBigint10);
        sb.append(", reserveVarchar01=").append(reserveVarchar01);
        sb.append(", reserveVarchar02=").append(reserveVarchar02);
        sb.append(", reserveVarchar03=").append(reserveVarchar03);
        sb.append(", reserveVarchar04=").append(reserveVarchar04);
        sb.append(", reserveVarchar05=").append(reserveVarchar05);
        sb.append(", reserveVarchar06=").append(reserveVarchar06);
        sb.append(", reserveVarchar07=").append(reserveVarchar07);
        sb.append(", reserveVarchar08=").append(reserveVarchar08);
        sb.append(", reserveVarchar09=").append(reserveVarchar09);
        sb.append(", reserveVarchar10=").append(reserveVarchar10);
        sb.append(", reserveDecimal01=").append(reserveDecimal01);
        sb.append(", reserveDecimal02=").append(reserveDecimal02);
        sb.append(", reserveDecimal03=").append(reserveDecimal03);
        sb.append(", reserveDecimal04=").append(reserveDecimal04);
        sb.append(", reserveDecimal05=").append(reserveDecimal05);
        sb.append(", reserveDecimal06=").append(reserveDecimal06);
        sb.append(", reserveDecimal07=").append(reserveDecimal07);
        sb.append(", reserveDecimal08=").append(reserveDecimal08);
        sb.append(", reserveDecimal09=").append(reserveDecimal09);
        sb.append(", reserveDecimal10=").append(reserveDecimal10);
        sb.append(", remark=").append(remark);
        sb.append(", gbcode=").append(gbcode);
        sb.append(", psCBrandId=").append(psCBrandId);
        sb.append(", qtyStorageTeus=").append(qtyStorageTeus);
        sb.append(", skuname=").append(skuname);
        sb.append(", levelType=").append(levelType);
        sb.append(", subtotalCost=").append(subtotalCost);
        sb.append(", costprice=").append(costprice);
        // Appends the serialVersionUID constant, which is always 1, as the final entry before the
        // closing bracket.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        sb.append("]");
        // Returns the finished string; nothing is cached, so every call rebuilds the text and
        // recomputes the hash.
        return sb.toString();
    }

    /**
     * 外汇成本价
     */
    private BigDecimal forexPriceCost;
    /**
     * 外汇成本金额
     */
    private BigDecimal forexAmtCost;
    /**
     * 币种-字典值
     */
    private String currency;
    /**
     * 币种汇率
     */
    private BigDecimal exchangeRate;
}
