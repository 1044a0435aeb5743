// Stand-in for the host platform's server-described jump (com.weltetia.common.entity.JumpEntity), bound from
// the reply's "jump" objects (e.g. moreInfoDomain[].jump): "des" names the host screen, "params" carries its
// parameters (JSON text). Carried out by com.weltetia.common.jump.JumpUtil.
package com.weltetia.common.entity;

public class JumpEntity {
    public String des;
    public String params;
}
