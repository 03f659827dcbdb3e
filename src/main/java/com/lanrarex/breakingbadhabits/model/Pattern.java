/*
 * Holds a stimulus pattern: a type string, a count, a delay, a duration and a strength.
 */
package com.lanrarex.breakingbadhabits.model;

import java.io.Serializable;

public class Pattern implements Serializable {
  String type;
  int count;
  int delay;
  int duration;
  int strength;

  /**
   * Takes delay before count, though the fields declare count first. Both are ints, so a swap
   * still compiles.
   */
  public Pattern(String type, int delay, int count, int duration, int strength) {
    this.type = type;
    this.count = count;
    this.delay = delay;
    this.duration = duration;
    this.strength = strength;
  }
}
