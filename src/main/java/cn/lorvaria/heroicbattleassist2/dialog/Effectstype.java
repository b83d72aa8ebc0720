/*
 * An enum that declares no constants, so it has no values yet.
 */
package cn.lorvaria.heroicbattleassist2.dialog;

public enum Effectstype {
}
