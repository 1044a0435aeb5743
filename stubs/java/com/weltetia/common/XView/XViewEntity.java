// Stand-in for the host platform's X-view data (com.weltetia.common.XView.XViewEntity): the address of the
// layer's page; project models (XviewInfo, RuleEntity) extend it.
package com.weltetia.common.XView;

public class XViewEntity {
    public String url;
}
