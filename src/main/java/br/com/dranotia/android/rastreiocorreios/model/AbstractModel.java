/*
 * Serializable base that gives each model, Objeto and Andamento, a nullable Long _id.
 */
package br.com.dranotia.android.rastreiocorreios.model;

import java.io.Serializable;

public abstract class AbstractModel implements Serializable {

    private Long _id;

    public Long get_id() {
        return this._id;
    }

    public void set_id( final Long _id ) {
        this._id = _id;
    }

}
