/*
 * Declares an empty Serializable class with no members of its own.
 */
package com.tencent.qs.kuaibao.entities;

import java.io.Serializable;

public class StepEntity implements Serializable {
}
