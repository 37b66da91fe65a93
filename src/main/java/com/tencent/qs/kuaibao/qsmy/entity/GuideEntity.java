/*
 * Empty serializable type with no fields, so instances carry no data.
 */
package com.tencent.qs.kuaibao.qsmy.entity;

import java.io.Serializable;

public class GuideEntity implements Serializable {
}
