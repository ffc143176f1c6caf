/*
 * Checks that parseCmdType reads the "cmdType" member and getMsgData reads the "data" member of a
 * JSON object. Each returns null for an array, for text that is not JSON, or for an object missing
 * its key.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JsonParserTest {
    @Test
    public void readsTheKeyOfAJsonObject() {
        String json = "{\"cmdType\":\"refresh\",\"data\":\"42\"}";
        assertEquals("refresh", JsonParser.parseCmdType(json));
        assertEquals("42", JsonParser.getMsgData(json));
    }

    @Test
    public void nullForTextThatIsNotAnObjectOrLacksTheKey() {
        assertNull(JsonParser.parseCmdType("[\"cmdType\"]"));
        assertNull(JsonParser.getMsgData("not json"));
        assertNull(JsonParser.parseCmdType("{\"data\":\"42\"}"));
        assertNull(JsonParser.getMsgData("{\"cmdType\":\"refresh\"}"));
    }
}
