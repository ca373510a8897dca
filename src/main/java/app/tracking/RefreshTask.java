/*
 * Runs when a row is opened. In the background it records the object as viewed in the repository,
 * clears its updated flag and waits one second; then, on the UI thread, it redraws the row so the
 * highlight and bold text are dropped.
 */
package app.tracking;

import android.os.AsyncTask;

import exception.ServiceException;

class RefreshTask extends AsyncTask {

    final ObjectClickListener listener;

    RefreshTask(ObjectClickListener listener) {
        this.listener = listener;
    }

    protected String markViewed(Void... voids) {
        try {
            listener.adapter.objectStore.getRepository().markViewed(listener.vo.getObjeto());
            listener.vo.setAtualizado(false);
            // The one-second pause delays the redraw; an interrupt only cuts the wait short, and
            // the result stays the same.
            Thread.sleep(1000);
            return "SUCCESS";
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Every path returns the same result, and onMarkedViewed does not read it.
        return "SUCCESS";
    }

    protected void onMarkedViewed(String s) {
        super.onPostExecute(s);

        // Redraws the position captured when the row was bound, not its current one.
        listener.adapter.notifyItemChanged(listener.position);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return markViewed((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onMarkedViewed((String)o);
    }
}
