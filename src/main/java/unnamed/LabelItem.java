package unnamed;

public final class LabelItem extends LabelBase {
  public LabelItem() {}
  
  public LabelItem(String paramString) {
    super(paramString);
  }
}
