package com.sytetia.led.cmd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The OTA replies the firmware job rests on: [0] length, [1..2] id, [3] reason, then the values.
 */
public class OtaCommandTest {

    @Test
    public void sentBytesReplyHasReasonAtThreeAndCountAtFour() {
        QuerySendBytesNumberCommand ok = new QuerySendBytesNumberCommand();
        ok.setResponse(new byte[] {0x06, 0x51, 0x00, 0x00, 0x0E, 0x38});
        assertEquals(0, ok.getResult());
        assertEquals(3640, ok.getBytesNumber());

        QuerySendBytesNumberCommand refused = new QuerySendBytesNumberCommand();
        refused.setResponse(new byte[] {0x06, 0x51, 0x00, 0x01, 0x0E, 0x38});
        assertEquals(-1, refused.getResult());
    }
}
