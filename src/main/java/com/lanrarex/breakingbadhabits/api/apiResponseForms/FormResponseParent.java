/*
 * Empty base type whose constructors, including the map one, store nothing.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import java.util.HashMap;

public class FormResponseParent {


    public FormResponseParent(HashMap<String,Object> aResponse) {
    }

    public FormResponseParent() {

    }
}
