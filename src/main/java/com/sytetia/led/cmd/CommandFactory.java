/*
 * Creates a new instance of the requested command type on each call. CommandExecutor waits and
 * notifies on the command object itself and stores the reply and result in it, so each exchange
 * needs its own command. The factory keeps no state: each method calls a no-argument constructor.
 * Payloads are filled in afterwards through each command's own setters, where it has any, before
 * the command goes to the executor.
 */
package com.sytetia.led.cmd;

public class CommandFactory {

    public QueryDeviceScreenInformationCommand newQueryDeviceScreenInformationCommand() {
        return new QueryDeviceScreenInformationCommand();
    }

    public QueryDeviceSingleDataReceptionCapacityCommand newQueryDeviceSingleDataReceptionCapacityCommand() {
        return new QueryDeviceSingleDataReceptionCapacityCommand();
    }

    public QueryDeviceVersionCommand newQueryDeviceVersionCommand() {
        return new QueryDeviceVersionCommand();
    }

    public QueryRecipientStatusCommand newQueryRecipientStatusCommand() {
        return new QueryRecipientStatusCommand();
    }

    public ConditionalQueryChildDeviceObjectCommand newConditionalQueryChildDeviceObjectCommand() {
        return new ConditionalQueryChildDeviceObjectCommand();
    }

    public SetDataObjectCommand newSetDataObjectCommand() {
        return new SetDataObjectCommand();
    }

    public QueryDeviceObjectCommand newQueryDeviceObjectCommand() {
        return new QueryDeviceObjectCommand();
    }

    public StartSendingNotificationCommand newStartSendingNotificationCommand() {
        return new StartSendingNotificationCommand();
    }

    public EndSendingNotificationCommand newEndSendingNotificationCommand() {
        return new EndSendingNotificationCommand();
    }

    public DisconnectCommand newDisconnectCommand() {
        return new DisconnectCommand();
    }

    public QueryDeviceOTAWhetherReadyCommand newQueryDeviceOTAWhetherReadyCommand(){
        return new QueryDeviceOTAWhetherReadyCommand();
    }

    public QuerySendBytesNumberCommand newQuerySendBytesNumberCommand(){
        return new QuerySendBytesNumberCommand();
    }

    public SetOTADataSendCommand newSetOTADataSendCommand(){
        return new SetOTADataSendCommand();
    }

    public QueryDeviceOTAWhetherCompleteCommand newQueryDeviceOTAWhetherCompleteCommand() {
        return new QueryDeviceOTAWhetherCompleteCommand();
    }
}
