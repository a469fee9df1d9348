/*
 * Abstract subtype of WidgetBase that declares nothing of its own.
 */
package regex;

import widgets.WidgetBase;

public abstract class ClickableBase extends WidgetBase {
}
