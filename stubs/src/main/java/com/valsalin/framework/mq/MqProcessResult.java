// Stand-in for the maker's framework (no registry serves it): what a message consumer reports.
package com.valsalin.framework.mq;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MqProcessResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private String message;
}
