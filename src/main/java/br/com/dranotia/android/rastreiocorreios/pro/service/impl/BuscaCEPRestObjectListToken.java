/*
 * Gson type token that keeps the generic type ArrayList<Object> for reading JSON lists.
 */
package br.com.dranotia.android.rastreiocorreios.pro.service.impl;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class BuscaCEPRestObjectListToken extends TypeToken<ArrayList<Object>> {
}
