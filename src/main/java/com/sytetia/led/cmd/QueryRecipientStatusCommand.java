package com.sytetia.led.cmd;

public class QueryRecipientStatusCommand extends Command {

    public QueryRecipientStatusCommand() {
        super(0x05);

        int contentLen = 2;

        int recipientStatusReportLen = 1;
        int recipientFlagLen = 1;
        int recipientReserveLen = 2;
        // 2 + 1 + 1 + 2 = 6 bytes, all left zero because nothing writes them.
        contentLen += recipientStatusReportLen + recipientFlagLen + recipientReserveLen;

        content = new byte[contentLen];
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        return responseId == 0x0006;
    }

    @Override
    protected int handleResponse() {
        // Reason code at index 4; non-zero maps to -1.
        int reasonCode = (int) (responseData[4] & 0xff);
        return reasonCode != 0 ? -1 : 0;
    }

    @Override
    public byte[] getData() {
        return super.getCommandData();
    }
}
