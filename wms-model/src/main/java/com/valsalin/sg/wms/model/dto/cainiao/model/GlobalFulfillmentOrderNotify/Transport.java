/*
 * Holds one leg of a route as plain strings. Origin and destination are each given as a warehouse
 * identifier or a customs area code, with port-style origin and destination, export and import
 * country codes, a transport mode code and a delivery method code alongside. An instance is built
 * empty and filled one field at a time through setters, then read back through getters. equals,
 * hashCode and toString all read through the getters and cover the same ten fields, so equal
 * objects get equal hashes. Nothing here checks the codes or the either-or rules in the field
 * notes, and any value, null included, is stored as given.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify;

import java.io.Serial;
import java.io.Serializable;

/**
 * 物流路径信息
 */
public class Transport implements Serializable {
  /**
   * Fixed serialization identifier that Java checks when it reads back a serialized Transport;
   * keeping it unchanged lets streams written before a compatible field change still load.
   */
  @Serial
  private static final long serialVersionUID = -6077865093400334921L;

  /**
   * 出发地仓库标识，菜鸟定义的仓库标识。depWarehouse或depCustomsArea 二者其一必填
   */
  private String depWarehouse;
  /**
   * 目的地仓库标识，菜鸟定义的仓库标识。dstWarehouse或dstCustomsArea 二者其一必填
   */
  private String dstWarehouse;
  /**
   * 出发地海关关区编码。depWarehouse或depCustomsArea 二者其一必填
   */
  private String depCustomsArea;
  /**
   * 目的地海关关区编码。dstWarehouse或dstCustomsArea 二者其一必填
   */
  private String dstCustomsArea;
  /**
   * 起运指，POL或起运地按照国标住建
   */
  private String pol;
  /**
   * 目的指，POD或目的地按照国标住建
   */
  private String pod;
  /**
   * 出口国Alpha-2编码（国标GB/T 1.2 -2003）
   */
  private String exportCountry;
  /**
   * 进口国Alpha-2编码（国标GB/T 1.2 -2003）
   */
  private String importCountry;
  /**
   * 1.transportMode为1（陆运）时， 取值为：
   * 11 快运及快件
   * 13 普货
   * 14 整柜
   * 15 拼箱
   * 16 其他
   * 2.transportMode为 2(海运) ,取值为：
   * 21 普货
   * 22 冷柜
   * 23 冷藏
   * 24 危险品
   * 25 大件
   * 26 特种
   * 27 其它
   * 3.transportMode为3（空运）时*   31 普货
   * 32 冷藏
   * 33 危险品
   * 34 大件
   * 35 特种
   * 36 联运
   * 37 其它
   * 4.transportMode为4（铁路）时，传11 即可。只支持整车运输
   */
  private String transportMode;
  /**
   * 物流派送方式，取值为：
   * 1.本地仓自提、邮政保底 ，LM，
   * 2.境外自提：LH，
   * 3.专线派送：LB，
   * 4.菜鸟派送 ：LC，
   * 5.前置仓配送：LT，
   * 6.二次运输 :LS。
   */
  private String deliveryMethod;

  /**
   * Leaves every field null, so a freshly built instance equals any other untouched instance and
   * hashes the same.
   */
  public Transport() {
  }

  /**
   * Getters return the stored reference with no defaulting, so an unset field reads as null and
   * callers must handle that.
   */
  public String getDepWarehouse() {
    return this.depWarehouse;
  }

  public String getDstWarehouse() {
    return this.dstWarehouse;
  }

  public String getDepCustomsArea() {
    return this.depCustomsArea;
  }

  public String getDstCustomsArea() {
    return this.dstCustomsArea;
  }

  public String getPol() {
    return this.pol;
  }

  public String getPod() {
    return this.pod;
  }

  public String getExportCountry() {
    return this.exportCountry;
  }

  public String getImportCountry() {
    return this.importCountry;
  }

  public String getTransportMode() {
    return this.transportMode;
  }

  public String getDeliveryMethod() {
    return this.deliveryMethod;
  }

  /**
   * Setters assign without trimming or case folding, so "US" and "us", or "11" and " 11", stay
   * different values for equals and hashCode.
   */
  public void setDepWarehouse(final String depWarehouse) {
    this.depWarehouse = depWarehouse;
  }

  public void setDstWarehouse(final String dstWarehouse) {
    this.dstWarehouse = dstWarehouse;
  }

  public void setDepCustomsArea(final String depCustomsArea) {
    this.depCustomsArea = depCustomsArea;
  }

  public void setDstCustomsArea(final String dstCustomsArea) {
    this.dstCustomsArea = dstCustomsArea;
  }

  public void setPol(final String pol) {
    this.pol = pol;
  }

  public void setPod(final String pod) {
    this.pod = pod;
  }

  public void setExportCountry(final String exportCountry) {
    this.exportCountry = exportCountry;
  }

  public void setImportCountry(final String importCountry) {
    this.importCountry = importCountry;
  }

  public void setTransportMode(final String transportMode) {
    this.transportMode = transportMode;
  }

  public void setDeliveryMethod(final String deliveryMethod) {
    this.deliveryMethod = deliveryMethod;
  }

  /**
   * Two transports are equal only when all ten fields match pairwise, with null matching only
   * null; string comparison is exact and case-sensitive.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    // The instanceof test is also false for null, so equals(null) returns false without a separate
    // null check.
    if (!(o instanceof Transport)) {
      return false;
    }
    final Transport other = (Transport) o;
    // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
    // canEqual to accept only its own type refuses a plain Transport here, just as its own equals
    // would.
    if (!other.canEqual(this)) {
      return false;
    }
    // Each block below follows the same pattern: both null counts as a match, exactly one null
    // fails, and otherwise String.equals decides.
    final Object this$depWarehouse = this.getDepWarehouse();
    final Object other$depWarehouse = other.getDepWarehouse();
    if (this$depWarehouse == null ? other$depWarehouse != null : !this$depWarehouse.equals(other$depWarehouse)) {
      return false;
    }
    final Object this$dstWarehouse = this.getDstWarehouse();
    final Object other$dstWarehouse = other.getDstWarehouse();
    if (this$dstWarehouse == null ? other$dstWarehouse != null : !this$dstWarehouse.equals(other$dstWarehouse)) {
      return false;
    }
    final Object this$depCustomsArea = this.getDepCustomsArea();
    final Object other$depCustomsArea = other.getDepCustomsArea();
    if (this$depCustomsArea == null ? other$depCustomsArea != null : !this$depCustomsArea.equals(other$depCustomsArea)) {
      return false;
    }
    final Object this$dstCustomsArea = this.getDstCustomsArea();
    final Object other$dstCustomsArea = other.getDstCustomsArea();
    if (this$dstCustomsArea == null ? other$dstCustomsArea != null : !this$dstCustomsArea.equals(other$dstCustomsArea)) {
      return false;
    }
    final Object this$pol = this.getPol();
    final Object other$pol = other.getPol();
    if (this$pol == null ? other$pol != null : !this$pol.equals(other$pol)) {
      return false;
    }
    final Object this$pod = this.getPod();
    final Object other$pod = other.getPod();
    if (this$pod == null ? other$pod != null : !this$pod.equals(other$pod)) {
      return false;
    }
    final Object this$exportCountry = this.getExportCountry();
    final Object other$exportCountry = other.getExportCountry();
    if (this$exportCountry == null ? other$exportCountry != null : !this$exportCountry.equals(other$exportCountry)) {
      return false;
    }
    final Object this$importCountry = this.getImportCountry();
    final Object other$importCountry = other.getImportCountry();
    if (this$importCountry == null ? other$importCountry != null : !this$importCountry.equals(other$importCountry)) {
      return false;
    }
    final Object this$transportMode = this.getTransportMode();
    final Object other$transportMode = other.getTransportMode();
    if (this$transportMode == null ? other$transportMode != null : !this$transportMode.equals(other$transportMode)) {
      return false;
    }
    final Object this$deliveryMethod = this.getDeliveryMethod();
    final Object other$deliveryMethod = other.getDeliveryMethod();
    if (this$deliveryMethod == null ? other$deliveryMethod != null : !this$deliveryMethod.equals(other$deliveryMethod)) {
      return false;
    }
    // Reached only after every field has matched, so a new field needs its own check above, or two
    // objects that differ only in that field would count as equal.
    return true;
  }

  /**
   * Overridable hook that equals calls on the other object; a subclass that adds state should
   * override it together with equals.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof Transport;
  }

  @Override
  public int hashCode() {
    // Each field folds in as result * 59 + fieldHash, with 43 used for a null field; for an
    // all-null instance the first two steps give 1*59+43 = 102 and 102*59+43 = 6061, and the int
    // wraps silently once later fields overflow it.
    final int PRIME = 59;
    int result = 1;
    final Object $depWarehouse = this.getDepWarehouse();
    result = result * PRIME + ($depWarehouse == null ? 43 : $depWarehouse.hashCode());
    final Object $dstWarehouse = this.getDstWarehouse();
    result = result * PRIME + ($dstWarehouse == null ? 43 : $dstWarehouse.hashCode());
    final Object $depCustomsArea = this.getDepCustomsArea();
    result = result * PRIME + ($depCustomsArea == null ? 43 : $depCustomsArea.hashCode());
    final Object $dstCustomsArea = this.getDstCustomsArea();
    result = result * PRIME + ($dstCustomsArea == null ? 43 : $dstCustomsArea.hashCode());
    final Object $pol = this.getPol();
    result = result * PRIME + ($pol == null ? 43 : $pol.hashCode());
    final Object $pod = this.getPod();
    result = result * PRIME + ($pod == null ? 43 : $pod.hashCode());
    final Object $exportCountry = this.getExportCountry();
    result = result * PRIME + ($exportCountry == null ? 43 : $exportCountry.hashCode());
    final Object $importCountry = this.getImportCountry();
    result = result * PRIME + ($importCountry == null ? 43 : $importCountry.hashCode());
    final Object $transportMode = this.getTransportMode();
    result = result * PRIME + ($transportMode == null ? 43 : $transportMode.hashCode());
    final Object $deliveryMethod = this.getDeliveryMethod();
    result = result * PRIME + ($deliveryMethod == null ? 43 : $deliveryMethod.hashCode());
    // Covers exactly the fields that equals compares, in the same order; a field added to one
    // method has to be added to the other to keep equal objects on equal hashes.
    return result;
  }

  @Override
  public String toString() {
    // Null fields print as the text null; the result is meant for reading and logging, and nothing
    // here parses it back.
    return "Transport(depWarehouse=" + this.getDepWarehouse() + ", dstWarehouse=" + this.getDstWarehouse() + ", depCustomsArea=" + this.getDepCustomsArea() + ", dstCustomsArea=" + this.getDstCustomsArea() + ", pol=" + this.getPol() + ", pod=" + this.getPod() + ", exportCountry=" + this.getExportCountry() + ", importCountry=" + this.getImportCountry() + ", transportMode=" + this.getTransportMode() + ", deliveryMethod=" + this.getDeliveryMethod() + ")";
  }
}
