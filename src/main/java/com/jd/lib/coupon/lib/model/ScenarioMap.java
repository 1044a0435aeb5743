/*
 * Scenario page model with a page number, an id, a title and its tag list, which starts null.
 */
package com.jd.lib.coupon.lib.model;

import java.util.ArrayList;

public class ScenarioMap {
    public int page;
    public String scenarioId = "";
    public String title = "";
    public ArrayList<TagEntity> tags;
}
