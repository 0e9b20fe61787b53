/*
 * Holds the pre-out, pre-in and change flow records of one storage update, with one list per
 * record kind.
 */
package com.valsalin.sg.basic.model.dto;

import com.valsalin.sg.basic.model.entity.SgBStorageChangeFtp;
import com.valsalin.sg.basic.model.entity.SgBStoragePreinFtp;
import com.valsalin.sg.basic.model.entity.SgBStoragePreoutFtp;
import lombok.Data;

import java.util.List;

@Data
public class SgStorageLogicUpdateResultDTO {

    /**
     * Each list stays null until set.
     */
    List<SgBStoragePreoutFtp> preouts;

    List<SgBStoragePreinFtp> preins;

    List<SgBStorageChangeFtp> changes;

}
