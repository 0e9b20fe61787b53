/*
 * Stand-in for the dynamic form service (dynamicform) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.dynamicform.dao.repository;

import com.valsalin.mdm.stub.MdmStubData;

import org.springframework.stereotype.Component;

/** The master-data tables as synchronised for this service: here the system configs of stub-data/mdm.json. */
@Component
public class SynTableRedisRepository {

    /** The value of a system config, or null when it is not set. */
    public String getSystemConfigValue(String keyCode) {
        return keyCode == null ? null : MdmStubData.DATA.getJSONObject("systemConfigs").getString(keyCode);
    }
}
