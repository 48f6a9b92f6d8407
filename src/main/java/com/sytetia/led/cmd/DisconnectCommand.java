/*
 * Sends the disconnect id in the short one-byte framing with two zero content bytes, giving the
 * four bytes 4, 0xED, 0, 0.
 */
package com.sytetia.led.cmd;

public class DisconnectCommand extends Command {

    public DisconnectCommand() {
        super(Constants.CMD_DISCONNECT);
        content = new byte[2];
    }

    @Override
    public byte[] getData() {
        return super.getCommandData();
    }

}
