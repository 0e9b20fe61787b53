// Stand-in for the maker's framework (no registry serves it): whether a message with a given
// key was sent.
package com.valsalin.framework.mq.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class SelectMqResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean exist;
}
