package com.lanrarex.breakingbadhabits.model.event;

/**
 * Event to be used to notify that ledger data has been deleted.
 */
public class PurgeLedgerDataEvent {

    /**
     * Carries no details of which ledger data was removed.
     */
    public PurgeLedgerDataEvent() {
    }
}
