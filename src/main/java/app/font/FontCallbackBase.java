/*
 * Empty abstract subtype of FontResultCallback that declares no members.
 */
package app.font;

import common.FontResultCallback;

public abstract class FontCallbackBase extends FontResultCallback {}
