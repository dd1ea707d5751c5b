/*
 * Adds only constructors to LabelBase, passing on any given text.
 */
package unnamed;

public final class LabelItem extends LabelBase {
  public LabelItem() {}
  
  public LabelItem(String text) {
    super(text);
  }
}
