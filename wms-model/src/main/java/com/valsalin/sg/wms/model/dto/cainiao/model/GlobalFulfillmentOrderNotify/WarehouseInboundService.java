/*
 * Describes an inbound warehouse service entry: a service identifier, an expected completion time
 * with its timezone offset kept as a separate string, and a cross-dock flag. An instance is built
 * empty and filled through setters, and equals, hashCode and toString read the same four fields
 * through the getters. Time values stay text and are never parsed, so equality compares the exact
 * characters rather than the instant they denote.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify;

import java.io.Serial;
import java.io.Serializable;

/**
 * 入仓仓库服务信息对象
 */
public class WarehouseInboundService implements Serializable {
  /**
   * Fixed serialization identifier checked when a serialized instance is read back; keeping it
   * unchanged lets streams written before a compatible field change still load.
   */
  @Serial
  private static final long serialVersionUID = -6077865093400334921L;
  /**
   * 服务标识，由入仓仓库定义。
   */
  private String serviceId;
  /**
   * 预计入仓仓库完成处理时间。精确到秒，按照 ISO8601 标准，例如"2020-01-09T00:05:23"
   */
  private String expectCompleteTime;
  /**
   * 按照 ISO8601标准，格式为 +/-hh:mm ,例如 "+08:00"
   */
  private String expectCompleteTimezone;
  /**
   * 是否越库，true代表越库，false为不越库。
   */
  private Boolean isCrossDock;

  public WarehouseInboundService() {
  }

  public String getServiceId() {
    return this.serviceId;
  }

  public String getExpectCompleteTime() {
    return this.expectCompleteTime;
  }

  public String getExpectCompleteTimezone() {
    return this.expectCompleteTimezone;
  }

  /**
   * Returns the boxed flag as stored, so callers see three states: true, false, or null when it
   * was never set; unboxing a null result into a boolean throws NullPointerException.
   */
  public Boolean getIsCrossDock() {
    return this.isCrossDock;
  }

  public void setServiceId(final String serviceId) {
    this.serviceId = serviceId;
  }

  public void setExpectCompleteTime(final String expectCompleteTime) {
    this.expectCompleteTime = expectCompleteTime;
  }

  public void setExpectCompleteTimezone(final String expectCompleteTimezone) {
    this.expectCompleteTimezone = expectCompleteTimezone;
  }

  /**
   * Stores the value as given; no time or offset setter checks the ISO 8601 pattern in the field
   * notes.
   */
  public void setIsCrossDock(final Boolean isCrossDock) {
    this.isCrossDock = isCrossDock;
  }

  /**
   * Equal only when all four fields match, with null matching only null; because comparison is
   * textual, "+08:00" and "+8:00" count as different timezones.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof WarehouseInboundService)) {
      return false;
    }
    final WarehouseInboundService other = (WarehouseInboundService) o;
    // Consulting the other side's canEqual keeps equality symmetric even if a subclass narrows it.
    if (!other.canEqual(this)) {
      return false;
    }
    // The flag is compared first, but the order only decides which mismatch returns false
    // earliest, never the result.
    final Object this$isCrossDock = this.getIsCrossDock();
    final Object other$isCrossDock = other.getIsCrossDock();
    if (this$isCrossDock == null ? other$isCrossDock != null : !this$isCrossDock.equals(other$isCrossDock)) {
      return false;
    }
    final Object this$serviceId = this.getServiceId();
    final Object other$serviceId = other.getServiceId();
    if (this$serviceId == null ? other$serviceId != null : !this$serviceId.equals(other$serviceId)) {
      return false;
    }
    final Object this$expectCompleteTime = this.getExpectCompleteTime();
    final Object other$expectCompleteTime = other.getExpectCompleteTime();
    if (this$expectCompleteTime == null ? other$expectCompleteTime != null : !this$expectCompleteTime.equals(other$expectCompleteTime)) {
      return false;
    }
    final Object this$expectCompleteTimezone = this.getExpectCompleteTimezone();
    final Object other$expectCompleteTimezone = other.getExpectCompleteTimezone();
    if (this$expectCompleteTimezone == null ? other$expectCompleteTimezone != null : !this$expectCompleteTimezone.equals(other$expectCompleteTimezone)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof WarehouseInboundService;
  }

  @Override
  public int hashCode() {
    // Folds result * 59 + hash in equals' field order, with 43 for null; Boolean.TRUE hashes to
    // 1231 and Boolean.FALSE to 1237, so null, true and false each add something different, and
    // four null fields give 102, 6061, 357642, then 21100921.
    final int PRIME = 59;
    int result = 1;
    final Object $isCrossDock = this.getIsCrossDock();
    result = result * PRIME + ($isCrossDock == null ? 43 : $isCrossDock.hashCode());
    final Object $serviceId = this.getServiceId();
    result = result * PRIME + ($serviceId == null ? 43 : $serviceId.hashCode());
    final Object $expectCompleteTime = this.getExpectCompleteTime();
    result = result * PRIME + ($expectCompleteTime == null ? 43 : $expectCompleteTime.hashCode());
    final Object $expectCompleteTimezone = this.getExpectCompleteTimezone();
    result = result * PRIME + ($expectCompleteTimezone == null ? 43 : $expectCompleteTimezone.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Null fields print as null, and the flag prints as true, false or null.
    return "WarehouseInboundService(serviceId=" + this.getServiceId() + ", expectCompleteTime=" + this.getExpectCompleteTime() + ", expectCompleteTimezone=" + this.getExpectCompleteTimezone() + ", isCrossDock=" + this.getIsCrossDock() + ")";
  }
}
