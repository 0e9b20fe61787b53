/*
 * Describes an outbound warehouse service entry made of a service identifier, an expected
 * completion time and a separate timezone offset, all kept as unparsed strings. An instance is
 * built empty, filled by setters, and then compared, hashed and printed over those three fields
 * through the getters. Unlike the inbound service class it carries no cross-dock flag, so its
 * equality and hash depend on these three strings alone.
 */
package com.valsalin.sg.wms.model.dto.cainiao.model.GlobalFulfillmentOrderNotify;

import java.io.Serial;
import java.io.Serializable;

public class WarehouseOutboundService implements Serializable {
  /**
   * Fixed serialization identifier checked when a serialized instance is read back; it must stay
   * unchanged for earlier streams to load.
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
   * Leaves all three fields null until the setters run.
   */
  public WarehouseOutboundService() {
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
   * Setters store values as given; nothing checks the time or offset against the ISO 8601 pattern
   * in the field notes.
   */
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
   * Equal only when all three strings match exactly, with null matching null; the same instant
   * written with a different offset is not equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof WarehouseOutboundService)) {
      return false;
    }
    final WarehouseOutboundService other = (WarehouseOutboundService) o;
    // Asking the other object's canEqual keeps equality symmetric if a subclass narrows what it
    // accepts.
    if (!other.canEqual(this)) {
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
    return other instanceof WarehouseOutboundService;
  }

  @Override
  public int hashCode() {
    // Folds result * 59 + hash per field with 43 for null; an all-null instance gives 102, then
    // 6061, then 357642.
    final int PRIME = 59;
    int result = 1;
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
    // Null fields print as the text null; nothing here reads this output back.
    return "WarehouseOutboundService(serviceId=" + this.getServiceId() + ", expectCompleteTime=" + this.getExpectCompleteTime() + ", expectCompleteTimezone=" + this.getExpectCompleteTimezone() + ")";
  }
}
