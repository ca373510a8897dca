package br.com.dranotia.android.rastreiocorreios.v2.vo;

/**
 * Base of the display models: the row kind, BODY unless set, and whether the row is selected.
 */
public abstract class AbstractVO {

    private ViewType viewType = ViewType.BODY;
    private boolean selected;

    public ViewType getViewType() {
        return viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

}
