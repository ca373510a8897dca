/*
 * Shows a list of tracking events: the constructor at once gives the RecyclerView a vertical
 * linear layout and a TrackingAdapter over the given list. The adapter reads each AndamentoVO's
 * view type to choose between an event layout and a footer layout. It binds only event rows,
 * showing date, place, origin and destination, status text and icons coloured by the event. The
 * list is kept by reference, so later changes to it appear only after the adapter is notified.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranotia.android.rastreiocorreios.v2.vo.AndamentoVO;
import br.com.dranotia.android.rastreiocorreios.v2.vo.ViewType;

import res.ColorIds;
import res.LayoutIds;
import res.ViewIds;

import java.util.List;

/**
 * Builds a vertical list of tracking events
 *
 * @see AndamentoVO
 */
public class TrackingListBuilder {

    /**
     * Handed to the adapter as the context it uses for resources.
     */
    private Activity activity;

    public TrackingListBuilder(Activity activity, List items, RecyclerView list) {
        this.activity = activity;

        populate(list, items);
    }

    private void populate(RecyclerView list, List items) {
        // The layout manager uses the list's own context, while the adapter gets the activity.
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new TrackingAdapter(activity, items));
    }

    /**
     * Adapts an instance of AndamentoVO to a view
     */
    public static class TrackingAdapter extends RecyclerView.Adapter {
        private Context context;
        private List items;

        public TrackingAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            AndamentoVO andamentoVO = (AndamentoVO) items.get(position);
            // Returns the ViewType ordinal that onCreateViewHolder maps to a layout.
            return andamentoVO.getViewType().ordinal();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TrackingViewHolder) holder, position);

        }

        public void bindItem(TrackingViewHolder holder, int position) {
            // Footer rows carry no data and are left as inflated.
            if (ViewType.BODY.ordinal() == holder.getItemViewType()) {

                AndamentoVO item = (AndamentoVO) items.get(position);

                holder.dateText.setText(item.getData());

                // The place block is shown whenever an origin is present, even an empty one, and
                // it displays getLocal rather than the origin.
                if (item.getLocalOrigem() != null) {
                    holder.originBlock.setVisibility(View.VISIBLE);
                    holder.localText.setText(item.getLocal());
                } else {
                    holder.originBlock.setVisibility(View.GONE);
                }

                // Origin/Dest
                if (item.getLocalOrigem() != null && !"".equals(item.getLocalOrigem())) {
                    // The direction label and origin text appear only for a non-empty origin; an
                    // empty string counts as absent.
                    holder.directionLabel.setVisibility(View.VISIBLE);
                    holder.directionLabel.setTextColor(item.getImageBackColorResource());
                    holder.fromText.setVisibility(View.VISIBLE);
                    holder.fromText.setText(item.getLocalOrigem());
                } else {
                    holder.directionLabel.setVisibility(View.GONE);
                    holder.fromText.setVisibility(View.GONE);
                }

                // The direction label's text depends only on the destination, "de:" with one and
                // "em:" without, while its visibility depends only on a non-empty origin. For
                // example, an event with origin A and no destination shows "em:" followed by A,
                // with the destination part hidden.
                if (item.getLocalDestino() != null) {
                    holder.directionLabel.setText("de:");
                    holder.destinationLabel.setVisibility(View.VISIBLE);
                    holder.destinationLabel.setTextColor(item.getImageBackColorResource());
                    holder.toText.setVisibility(View.VISIBLE);
                    holder.toText.setText(item.getLocalDestino());
                } else {
                    holder.directionLabel.setText("em:");
                    holder.destinationLabel.setVisibility(View.GONE);
                    holder.toText.setVisibility(View.GONE);
                }

                // Status
                holder.statusText.setTextColor(item.getImageBackColorResource());
                holder.statusText.setText(item.getDescricaoSituacao());


                // Icon
                holder.statusIcon.setImageResource(item.getImageResource());
                // Status icons share one fixed tint, while the timeline dot takes the event's own
                // colour value.
                holder.statusIcon.setColorFilter(context.getResources().getColor(ColorIds.detailIcon));

                holder.timelineDot.setColorFilter(item.getImageBackColorResource());

            }
        }

        @Override
        public TrackingViewHolder onCreateViewHolder(ViewGroup aParent, int aType) {
            View view = null;
            // Only BODY and FOOTER types get a layout; any other type leaves view null, and the
            // ViewHolder constructor throws.
            if (ViewType.BODY.ordinal() == aType) {
                view = LayoutInflater.from(aParent.getContext()).inflate(LayoutIds.trackingItem, aParent, false);
            } else if (ViewType.FOOTER.ordinal() == aType) {
                view = LayoutInflater.from(aParent.getContext()).inflate(LayoutIds.footerItem, aParent, false);
            }
            return new TrackingViewHolder(view);
        }

        /**
         * View holder for tracking item
         */
        public static class TrackingViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public RelativeLayout originBlock;
            public ImageView timelineIcon;
            public TextView directionLabel;
            public TextView destinationLabel;
            public TextView dateText;
            public TextView statusText;
            public TextView fromText;
            public TextView toText;
            public TextView localText;
            public ImageView statusIcon;
            public ImageView timelineDot;

            /**
             * Looks up each view by id. In the footer layout, absent ids leave fields null, and
             * bindItem never reads them for footer rows.
             */
            public TrackingViewHolder(View view) {
                super(view);
                this.rootView = view;
                originBlock = view.findViewById(ViewIds.originBlock);
                timelineDot = view.findViewById(ViewIds.timelineDot);
                statusIcon = view.findViewById(ViewIds.statusIcon);
                timelineIcon = view.findViewById(ViewIds.timelineIcon);
                directionLabel = view.findViewById(ViewIds.directionLabel);
                destinationLabel = view.findViewById(ViewIds.destinationLabel);
                dateText = view.findViewById(ViewIds.dateText);
                statusText = view.findViewById(ViewIds.statusText);
                fromText = view.findViewById(ViewIds.fromText);
                toText = view.findViewById(ViewIds.toText);
                localText = view.findViewById(ViewIds.localText);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + statusText.getText();
            }
        }

    }

}
