package P2;

import common.FontResultCallback;

/**
 * Declares no members. Subclasses get FontResultCallback's behaviour unchanged.
 */
public abstract class SequenceBase extends FontResultCallback {}
