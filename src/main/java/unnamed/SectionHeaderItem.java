package unnamed;

/** A section's title row: style 1 plain, style 3 bold (the related-header test). */
public class SectionHeaderItem extends ListItem.TextItem {
    public final int style;
    public final String title;

    public SectionHeaderItem(int style, String title) {
        this.style = style;
        this.title = title;
    }

    @Override
    protected CharSequence text() {
        return title;
    }

    @Override
    protected boolean bold() {
        return style == 3;
    }
}
