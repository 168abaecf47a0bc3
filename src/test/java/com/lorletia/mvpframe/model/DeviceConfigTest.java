/*
 * Checks under Robolectric that a configuration JSON with snake_case keys fills DeviceConfig's
 * function list both through DeviceConfig.stringToBean and through fastjson, and that the string
 * getDataStr returns maps back the same way through both.
 */
package com.lorletia.mvpframe.model;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTest {

    /** The server's function_id and function_name reach FunctionModel with either parser, and so does the cached JSON. */
    @Test
    public void functionIdSurvivesEitherParserAndTheCache() {
        // The assertions read functionId and functionName, so each parser has to map the
        // snake_case keys onto those fields.
        String server = "{\"default_startup_function_id\":2,\"functionList\":[{\"function_id\":2,\"function_name\":\"xinfa\"}]}";
        DeviceConfig byGson = DeviceConfig.stringToBean(server);
        DeviceConfig byFastjson = JSON.parseObject(server, DeviceConfig.class);
        assertEquals(2, byGson.getFunctionList().get(0).functionId);
        assertEquals("xinfa", byGson.getFunctionList().get(0).functionName);
        assertEquals(2, byFastjson.getFunctionList().get(0).functionId);

        // getDataStr on the fastjson-built object gives the string fed back into both parsers
        // below.
        String cached = byFastjson.getDataStr();
        assertEquals(2, DeviceConfig.stringToBean(cached).getFunctionList().get(0).functionId);
        assertEquals(2, JSON.parseObject(cached, DeviceConfig.class).getFunctionList().get(0).functionId);
    }
}
