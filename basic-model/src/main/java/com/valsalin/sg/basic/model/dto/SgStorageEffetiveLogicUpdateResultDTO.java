/*
 * Groups the effective pre-out, pre-in and change flow records of one update, with one list per
 * record kind.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.sg.basic.model.entity.SgBStorageEffectiveChangeFtp;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreinFtp;
import com.valsalin.sg.basic.model.entity.SgBStorageEffectivePreoutFtp;
import lombok.Data;

import java.util.List;

@Data
public class SgStorageEffetiveLogicUpdateResultDTO {

    /**
     * The lists have no default, so each stays null until a setter fills it.
     */
    List<SgBStorageEffectivePreoutFtp> preouts;

    List<SgBStorageEffectivePreinFtp> preins;

    List<SgBStorageEffectiveChangeFtp> changes;

}
