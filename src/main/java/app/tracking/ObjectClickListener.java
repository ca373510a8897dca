/*
 * Handles taps on a body row, with one behavior per mode. Outside selection mode, a row not in
 * CADASTRADO state opens the detail activity with request code 100, while a RefreshTask marks the
 * object viewed in the background. In selection mode, a tap toggles the row, recounts the selected
 * rows across the adapter and updates the action mode, ending it when nothing is left selected.
 */
package app.tracking;

import android.content.Intent;
import android.view.View;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.v2.activity.DetalheObjetoActivity;
import br.com.dranotia.android.rastreiocorreios.v2.vo.ObjetoVO;

import java.util.List;

class ObjectClickListener implements View.OnClickListener {

    final ObjectAdapter adapter;
    final ObjetoVO vo;
    /**
     * Position as of bind time; RefreshTask redraws this index.
     */
    final int position;
    final ObjectAdapter.ObjectViewHolder holder;

    ObjectClickListener(ObjectAdapter adapter, ObjetoVO vo, int position, ObjectAdapter.ObjectViewHolder holder) {
        this.adapter = adapter;
        this.vo = vo;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (!ObjectAdapter.selectionMode) {
            System.out.println("Click!");

            if (!Objeto.SituacaoObjeto.CADASTRADO.equals(vo.getSituacaoObjeto())) {
                Intent detailIntent = new Intent(adapter.activity, DetalheObjetoActivity.class);
                detailIntent.putExtra("OBJETO", vo.getObjeto());

                new RefreshTask(this).execute(new Void[0]);

                adapter.activity.startActivityForResult(detailIntent, 100);
            }
        } else {
            vo.setSelected(!vo.isSelected());
            // The holder's current adapter position is used here, since rows may have moved since
            // binding.
            adapter.notifyItemChanged(holder.getAdapterPosition());

            adapter.selectedCount = 0;
            for (ObjetoVO item : (List<ObjetoVO>)adapter.items) {
                if (item.isSelected())
                    adapter.selectedCount++;
            }

            if (adapter.selectedCount > 0) {
                // The title shows the count, and invalidate makes onPrepareActionMode choose the
                // menu again.
                adapter.actionMode.setTitle(adapter.selectedCount+"");
                adapter.actionMode.invalidate();

            } else
                adapter.clearSelection();
        }
    }
}
