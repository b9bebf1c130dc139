package cn.dm.networktool.report;

import java.io.Serializable;

/**
 * Base of the beans that the server sends.
 */
public class S2cParamInf implements Serializable {

    private static final long serialVersionUID = 1L;
}
