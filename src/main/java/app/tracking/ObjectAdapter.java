/*
 * Backs the main tracking list, which holds ObjetoVO rows, normally body rows followed by one
 * footer, and binds each into one of three layouts by its view type. Long-pressing a body row
 * starts an action mode. Selection lives in each ObjetoVO's selected flag, while selectedCount and
 * the static selectionMode are shared with ObjectClickListener, which toggles rows and updates the
 * mode's title and menu. Menu actions delete, share, edit or mark delivered through ObjectStore's
 * repository and then end the selection. After a deletion, the activity's other MainCallbacks
 * fragments are told to refresh.
 */
package app.tracking;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.v2.vo.ObjetoVO;
import br.com.dranotia.android.rastreiocorreios.v2.vo.ViewType;

import action.ActionHelper;
import callback.MainCallbacks;
import exception.ServiceException;
import res.AttrIds;
import res.ColorIds;
import res.LayoutIds;
import res.MenuIds;
import res.StringRes;
import res.ViewIds;
import store.ObjectStore;
import app.util.TrackingUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ObjectAdapter extends RecyclerView.Adapter {

    /**
     * Number of selected rows; ObjectClickListener recounts it on each toggle, and
     * onPrepareActionMode reads it to pick the single- or multi-selection menu.
     */
    int selectedCount = 0;
    AppCompatActivity activity;
    ObjectStore objectStore;
    ActionMode actionMode;
    List items;
    /**
     * Static, so every adapter instance shares it. It is set in onCreateActionMode and cleared in
     * clearSelection, and it decides whether a click opens details or toggles selection, and
     * whether a long press starts a new mode.
     */
    static boolean selectionMode;
    private final TypedValue themeTextValue = new TypedValue();
    private final TypedValue themeHighlightValue = new TypedValue();
    private final ActionHelper actionHelper;
    /**
     * The activity itself, cast to MainCallbacks; used for refresh and for the coordinator layout
     * that snackbars attach to.
     */
    private MainCallbacks listHost;
    /**
     * The fragment that owns this list; refreshFragments skips it.
     */
    private MainCallbacks ownerFragment;
    /**
     * Resource id of the theme's selectableItemBackground, restored on unselected rows because
     * holders are reused.
     */
    private int itemBackgroundResId;

    /**
     * The activity must implement MainCallbacks, or the cast below throws ClassCastException.
     * Theme values are resolved once here and reused on every bind.
     */
    public ObjectAdapter(AppCompatActivity activity, MainCallbacks host) {
        this.activity = activity;
        this.objectStore = new ObjectStore(activity);
        this.listHost = (MainCallbacks)activity;
        this.ownerFragment = host;
        activity.getTheme().resolveAttribute(AttrIds.themeText, themeTextValue, true);
        activity.getTheme().resolveAttribute(AttrIds.themeHighlight, themeHighlightValue, true);

        this.items = new LinkedList();
        this.actionHelper = new ActionHelper(activity);

        // Current theme attribute: selectableItemBackground
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        itemBackgroundResId = value.resourceId;
    }

    /**
     * Create a clone of argument itemList, with a footer added at the end when it is not empty
     */
    private List withFooter(List itemList) {
        // One extra slot of capacity is reserved for the footer. An empty input yields an empty
        // list with no footer, so getItemCount returns 0.
        List items = new ArrayList(itemList.size() + 1);
        if (itemList.size() > 0) {
            ObjetoVO footerVO = new ObjetoVO();
            footerVO.setViewType(ViewType.FOOTER);
            items.addAll(itemList);
            items.add(footerVO);
        }
        return items;
    }

    private void confirmDelivered() {
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // markSelected runs on a background thread and onMarked runs on the UI thread.
                AsyncTask task = new AsyncTask() {

                    protected String markSelected(Void... voids) {
                        // A ServiceException stops the loop at the failing item, and items before
                        // it stay marked. The result is then null, so the host is not refreshed,
                        // but the selection is still cleared.
                        try {
                            for (ObjetoVO item : (List<ObjetoVO>)items) {
                                if (item.isSelected())
                                    objectStore.getRepository().markDelivered(item.getObjeto());
                            }
                            return "SUCCESS";
                        } catch (ServiceException e) {
                            TrackingUtils.logStackTrace(e);
                        }
                        return null;
                    }

                    protected void onMarked(String result) {
                        if("SUCCESS".equals(result)) {
                            listHost.refresh();
                        }
                        clearSelection();
                    }

                    @Override
                    protected Object doInBackground(Object[] objects) {
                        return markSelected((Void[]) objects);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        onMarked((String) o);
                    }
                };
                task.execute(new Void[0]);
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                dialog.dismiss();
            }
        };

        // Nothing is marked until the user confirms; cancelling only closes the dialog and keeps
        // the selection.
        TrackingUtils.showConfirmDialog(activity, "Deseja marcar a encomenda como ENTREGUE?", confirmListener, cancelListener);
    }

    private void shareSelected() {
        // Only the first selected row in list order is shared; if none is selected, null is passed
        // on.
        Objeto objeto = null;
        for (Object item : items) {
            if (((ObjetoVO)item).isSelected()) {
                objeto = ((ObjetoVO) item).getObjeto();
                break;
            }
        }

        TrackingUtils.shareObject(objeto, activity);
        clearSelection();
    }

    public void deleteSelected() {
        try {
            // Selected rows are gathered first so that removing from items does not disturb the
            // scan.
            List itemsToDelete = new LinkedList();
            for (int i = 0; i < items.size(); i++) {
                ObjetoVO item = (ObjetoVO) items.get(i);
                if (item.isSelected())
                    itemsToDelete.add(item);
            }

            if (itemsToDelete.size() > 0) {
                for (Iterator it = itemsToDelete.iterator(); it.hasNext(); ) {
                    ObjetoVO item = (ObjetoVO) it.next();

                    // If the repository throws, the loop stops. Rows removed so far stay removed,
                    // the selection stays active, and the catch block shows the failure snackbar.
                    objectStore.getRepository().remove(item.getObjeto());

                    // The index is looked up again for each item because earlier removals shift
                    // positions. For example, with rows 1 and 3 selected, row 1 goes first and the
                    // other row is then removed at position 2.
                    int position = items.indexOf(item);
                    items.remove(position);

                    notifyItemRemoved(position);
                }

                clearSelection();
                // Deleting more than one row shows the plural message.
                if (itemsToDelete.size() > 1)
                    TrackingUtils.showSnackbar(listHost.getCoordinatorLayout(), activity.getString(StringRes.objectsDeleted));
                else
                    TrackingUtils.showSnackbar(listHost.getCoordinatorLayout(), activity.getString(StringRes.objectDeleted));

                // If only the footer is left, an EMPTY placeholder goes in front of it so the list
                // shows its empty state.
                if (items.size() == 1 && ((ObjetoVO)items.get(0)).getViewType() == ViewType.FOOTER) {
                    ObjetoVO emptyVO = new ObjetoVO();
                    emptyVO.setViewType(ViewType.EMPTY);
                    items.add(0, emptyVO);
                    notifyItemInserted(0);
                }

                refreshFragments();
            }

        } catch (ServiceException e) {
            e.printStackTrace();
            TrackingUtils.showSnackbar(listHost.getCoordinatorLayout(), activity.getString(StringRes.deleteFailed));
        }
    }


    public void clearSelection() {
        // Acts only while a mode is active. Finishing the mode leads to onDestroyActionMode, which
        // deselects and redraws the rows.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
            selectionMode = false;
        }
    }

    public void refreshFragments() {
        // Every fragment of the activity that implements MainCallbacks, except the one owning this
        // list, reloads its data.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainCallbacks) {
                if (fragment != ownerFragment)
                    ((MainCallbacks) fragment).refresh();
            }
        }
    }

    public void bindItem(ObjectViewHolder holder, int position) {
        ObjetoVO item = (ObjetoVO) items.get(position);

        // Footer and empty rows have fixed layouts and need no binding.
        if (ViewType.BODY.ordinal() == holder.getItemViewType()) {
            bindObject(holder, item, position);

            // Objects still in CADASTRADO state show a fixed status text and no date, overriding
            // what bindObject set.
            if (Objeto.SituacaoObjeto.CADASTRADO.equals(item.getSituacaoObjeto())) {
                holder.statusText.setText("Atualizando");
                holder.dateText.setText("");
            }
        }

    }

    @Override
    public ObjectViewHolder onCreateViewHolder(ViewGroup aParent, int aType) {
        View view = null;
        // Types are ViewType ordinals, matching getItemViewType. Any other type leaves view null,
        // and the ViewHolder constructor rejects a null itemView with an exception.
        if (ViewType.BODY.ordinal() == aType) {
            view = LayoutInflater.from(aParent.getContext()).inflate(LayoutIds.objectItem, aParent, false);
            view.setLongClickable(true);
        } else if (ViewType.FOOTER.ordinal() == aType) {
            view = LayoutInflater.from(aParent.getContext()).inflate(LayoutIds.footerItem, aParent, false);
        }
        else if (ViewType.EMPTY.ordinal() == aType) {
            view = LayoutInflater.from(aParent.getContext()).inflate(LayoutIds.emptyItem, aParent, false);
        }

        return new ObjectViewHolder(view);
    }

    public void setItems(List items) {
        // The given list is not kept; the adapter stores a new list with the footer appended and
        // redraws everything.
        this.items = withFooter(items);

        notifyDataSetChanged();
    }

    /**
     * Holds a row's views. Most of these ids are absent from the footer and empty layouts, so
     * those fields stay null there, which toString allows for.
     */
    public static class ObjectViewHolder extends RecyclerView.ViewHolder {

        public TextView descriptionText;
        public TextView trackingCodeText;
        public TextView statusText;
        public TextView dateText;
        public TextView daysText;
        public ImageView statusIcon;
        public ImageView dotIcon;
        public FrameLayout highlightFrame;
        public ImageView flagIcon;
        public ViewGroup headerGroup;
        public ViewGroup trackingGroup;
        public ViewGroup actionGroup;
        public ProgressBar progressBar;

        public ObjectViewHolder(View v) {
            super(v);

            descriptionText = v.findViewById(ViewIds.descriptionText);
            trackingCodeText = v.findViewById(ViewIds.trackingCodeText);
            statusText = v.findViewById(ViewIds.statusText);
            dateText = v.findViewById(ViewIds.updateDateText);
            daysText = v.findViewById(ViewIds.daysText);
            statusIcon = v.findViewById(ViewIds.statusIcon);
            dotIcon = v.findViewById(ViewIds.timelineDot);
            flagIcon = v.findViewById(ViewIds.flagIcon);
            highlightFrame = v.findViewById(ViewIds.highlightFrame);
            headerGroup = v.findViewById(ViewIds.headerGroup);
            trackingGroup = v.findViewById(ViewIds.trackingGroup);
            actionGroup = v.findViewById(ViewIds.actionGroup);
            progressBar = v.findViewById(ViewIds.progressBar);
        }

        @Override
        public String toString() {
            String text = "";
            if (descriptionText != null)
                text = descriptionText.getText().toString();
            return super.toString() + " '" + text;
        }
    }

    public void bindObject(ObjectViewHolder holder, ObjetoVO item, int position) {
        // All three groups are made visible again because holders are recycled.
        holder.headerGroup.setVisibility(View.VISIBLE);
        holder.trackingGroup.setVisibility(View.VISIBLE);
        holder.actionGroup.setVisibility(View.VISIBLE);

        // Description
        holder.descriptionText.setText(item.getDescricao());
        // Tracking code
        holder.trackingCodeText.setText(item.getCodigoRastreio());

        // Status/Date
        if ( (item.getUltimoAndamento() != null) ) {
            holder.statusText.setText(item.getUltimoAndamento().getDescricaoSituacao());
            holder.dateText.setText(item.getDataUltimaAtualizacao());
        } else {
            // Without a last event, the NAO_ENCONTRADO state name is shown and the date is
            // cleared.
            holder.statusText.setText(Objeto.SituacaoObjeto.NAO_ENCONTRADO.toString());
            holder.dateText.setText("");
        }
        // The same value from getImageBackColorResource colours both the status text and the
        // timeline dot.
        holder.statusText.setTextColor(item.getImageBackColorResource());
        holder.daysText.setText(item.getDiasCorridosPostagem());

        // Icon
        holder.statusIcon.setImageResource(item.getImageResource());
        holder.statusIcon.setColorFilter(activity.getResources().getColor(ColorIds.detailIcon));

        holder.dotIcon.setColorFilter(item.getImageBackColorResource());

        // Flag
        holder.flagIcon.setImageResource(item.getFlagResource());

        // Progress
        if (Objeto.SituacaoObjeto.CADASTRADO.equals(item.getSituacaoObjeto())) {
            // In CADASTRADO state a progress bar takes the dot's place; INVISIBLE rather than GONE
            // keeps the hidden view's space reserved, so the row does not shift.
            holder.dotIcon.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.dotIcon.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        int typefaceStyle;
        // Updated items get the highlight background and bold text; all others get a transparent
        // background and the normal style.
        if (item.isAtualizado()) {
            holder.highlightFrame.setBackgroundColor(
                    activity.getResources().getColor(themeHighlightValue.resourceId)
            );
            typefaceStyle = Typeface.BOLD;
        } else {
            holder.highlightFrame.setBackgroundColor(
                    activity.getResources().getColor(android.R.color.transparent));
            typefaceStyle = Typeface.NORMAL;
        }
        holder.descriptionText.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
        holder.trackingCodeText.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
        holder.dateText.setTypeface(Typeface.defaultFromStyle(typefaceStyle));

        // The listener keeps the position as of this bind, and RefreshTask later redraws that
        // position.
        holder.itemView.setOnClickListener(new ObjectClickListener(this, item, position, holder));

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press while a mode is already active is not consumed, so no second mode
                // starts.
                if (selectionMode)
                    return false;

                actionMode = activity.startSupportActionMode(new ActionMode.Callback() {
                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        MenuInflater inflater = mode.getMenuInflater();
                        menu.clear();
                        // This runs again after ObjectClickListener invalidates the mode, so the
                        // menu switches to the multi-selection one once more than one row is
                        // selected.
                        inflater.inflate( (selectedCount > 1 ? MenuIds.multiSelection : MenuIds.singleSelection), menu);
                        return true;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {
                        clearSelection();

                        // Clears every selected flag and redraws only the rows that changed.
                        for (int i = 0; i < items.size(); i++) {
                            ObjetoVO item = (ObjetoVO) items.get(i);
                            if (item.isSelected()) {
                                item.setSelected(false);
                                notifyItemChanged(i);
                            }
                        }
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        if (menuItem.getItemId() == ViewIds.menuDelete) {
                            deleteSelected();
                        }
                        else if (menuItem.getItemId() == ViewIds.menuMark) {
                            // Edits the row whose long press started the mode, captured at bind
                            // time, not the current selection.
                            actionHelper.editObject(item.getObjeto());
                            clearSelection();
                        }
                        else if (menuItem.getItemId() == ViewIds.menuShare) {
                            // Share
                            shareSelected();
                        }
                        else if (menuItem.getItemId() == ViewIds.menuDelivered) {
                            // MarkDelivered
                            confirmDelivered();
                        }

                        return false;
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        MenuInflater inflater = actionMode.getMenuInflater();
                        inflater.inflate(MenuIds.singleSelection, menu);

                        // Entering the mode turns on selection mode and counts the long-pressed
                        // row as the one selected row.
                        selectionMode = true;
                        selectedCount = 1;

                        return true;
                    }
                });


                // The pressed row is marked after the mode starts and redrawn at its current
                // adapter position, not the bind-time one.
                item.setSelected(true);
                notifyItemChanged(holder.getAdapterPosition());

                return true;
            }
        });

        // Selected rows get the selected background. Other rows get the theme's item background
        // back, since holders are reused, and have their highlight set again, matching the rule above.
        if (item.isSelected()) {
            holder.itemView.setBackgroundResource(ColorIds.selectedBackground);
        }
        else {
            holder.itemView.setBackgroundResource(itemBackgroundResId);
            boolean setAsNew = item.isAtualizado();
            holder.highlightFrame.setBackgroundColor(setAsNew ? activity.getResources().getColor(themeHighlightValue.resourceId) :
                    activity.getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Any exception while reading the row's object or id yields -1; no kind of failure is told
        // apart.
        try {
            return ((ObjetoVO)items.get(position)).getObjeto().get_id();
        } catch (Throwable e) {
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are ViewType ordinals, and onCreateViewHolder maps them back to layouts.
        ObjetoVO item = (ObjetoVO) items.get(position);
        return item.getViewType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder aViewHolder, int aPosition) {
        bindItem((ObjectViewHolder) aViewHolder, aPosition);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
