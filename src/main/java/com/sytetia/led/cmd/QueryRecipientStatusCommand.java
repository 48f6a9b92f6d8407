/*
 * Sends a recipient-status query whose content is never filled in this class, and reports 0 or -1
 * from the reply's reason code.
 */
package com.sytetia.led.cmd;

public class QueryRecipientStatusCommand extends Command {

    public QueryRecipientStatusCommand() {
        super(Constants.CMD_QUERY_RECIPIENT_STATUS);

        int contentLen = 2;

        int recipientStatusReportLen = 1;
        int recipientFlagLen = 1;
        int recipientReserveLen = 2;
        // 2 + 1 (status report) + 1 (flag) + 2 (reserve) gives 6 bytes. Nothing here writes them,
        // so they go out as zeros unless other code fills content.
        contentLen += recipientStatusReportLen + recipientFlagLen + recipientReserveLen;

        content = new byte[contentLen];
    }

    @Override
    protected boolean isAvailableResponse(int responseId) {
        return responseId == Constants.CMD_QUERY_RECIPIENT_STATUS_RESPONSE;
    }

    @Override
    protected int handleResponse() {
        int reasonCode = responseData[4] & 0xff;
        return reasonCode != 0 ? -1 : 0;
    }

    @Override
    public byte[] getData() {
        return super.getCommandData();
    }
}
