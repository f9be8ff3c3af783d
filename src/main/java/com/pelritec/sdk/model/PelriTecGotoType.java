/*
 * Integer targets for a goto action; DEF is the value -1.
 */
package com.pelritec.sdk.model;

public class PelriTecGotoType {

    public static final int DEF             = -1;

    public static final int PERSON_CENTER   = 1;

}
