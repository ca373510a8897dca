/*
 * Names the kinds of entry a value object can stand for; VOFactory tags its placeholder with
 * EMPTY.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo;

public enum ViewType {
    BODY, HEADER, SECTION_HEADER, FOOTER, EMPTY, LOADING
}
