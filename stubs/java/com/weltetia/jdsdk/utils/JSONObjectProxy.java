// Stand-in for the host platform's older JSON wrapper (com.weltetia.jdsdk.utils.JSONObjectProxy): an
// org.json.JSONObject; the code reads it through the inherited opt* methods.
package com.weltetia.jdsdk.utils;

import org.json.JSONObject;

public class JSONObjectProxy extends JSONObject {
}
