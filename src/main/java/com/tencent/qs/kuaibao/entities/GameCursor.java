/*
 * Declares an empty class with no members of its own.
 */
package com.tencent.qs.kuaibao.entities;

public class GameCursor {
}
