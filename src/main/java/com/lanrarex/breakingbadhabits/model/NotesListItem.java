/*
 * Serves as one row for a notes list, and the constructor used decides what kind of row it is. The
 * eleven-argument constructor builds a day summary with counts and three lists. The four-argument
 * one builds a single note with day text, message, id and header position. The boolean one builds
 * a placeholder that getIsNoDataLayout reports. Fields the chosen constructor skips keep their
 * defaults: strings "", ints 0, lists null.
 */
package com.lanrarex.breakingbadhabits.model;

import java.io.Serializable;
import java.util.List;

public class NotesListItem implements Serializable {
  /**
   * Strings start as "" rather than null, so getters return "" on rows that never set them.
   */
  String notesDay = "";
  String notesMessage = "";
  int id;
  int headerPosition;
  boolean isNoDataLayout;
  int notesCount = 0;
  int urgesCount = 0;
  int checkInsCount = 0;
  int vibCount = 0;
  int beepCount = 0;
  int zapCount = 0;
  String headerDate = "";
  String headerDay = "";
  /**
   * These lists stay null unless the summary constructor sets them. Java serialization also needs
   * CheckInPastDaysResponse to be Serializable.
   */
  List<CheckInPastDaysResponse> urgesList;
  List<CheckInPastDaysResponse> notesList;
  List<CheckInPastDaysResponse> checkInsList;

  public NotesListItem() {
  }

  /**
   * Takes the lists in the order checkInsList, urgesList, notesList. All three share one type, so
   * a reordered call still compiles.
   */
  public NotesListItem(int notesCount, int urgesCount, int checkInsCount, int vibCount, int beepCount,
                       int zapCount, String headerDate, String headerDay,
                       List<CheckInPastDaysResponse> checkInsList,
                       List<CheckInPastDaysResponse> urgesList,
                       List<CheckInPastDaysResponse> notesList) {
    this.headerDate = headerDate;
    this.headerDay = headerDay;
    this.urgesCount = urgesCount;
    this.notesCount = notesCount;
    this.checkInsCount = checkInsCount;
    this.vibCount = vibCount;
    this.beepCount = beepCount;
    this.zapCount = zapCount;
    this.urgesList = urgesList;
    this.notesList = notesList;
    this.checkInsList = checkInsList;
  }

  public NotesListItem(String notesDay, String notesMessage, int id, int headerPosition) {
    this.notesDay = notesDay;
    this.notesMessage = notesMessage;
    this.id = id;
    this.headerPosition = headerPosition;
  }

  public NotesListItem(boolean isNoDataLayout) {
    this.isNoDataLayout = isNoDataLayout;
  }

  public boolean getIsNoDataLayout() {
    return isNoDataLayout;
  }

  public int getHeaderPosition() {
    return headerPosition;
  }

  public int getId() {
    return id;
  }

  public void setNotesMessage(String notesMessage) {
    this.notesMessage = notesMessage;
  }

  public List<CheckInPastDaysResponse> getCheckInsList() {
    return checkInsList;
  }

  public List<CheckInPastDaysResponse> getNotesList() {
    return notesList;
  }

  public List<CheckInPastDaysResponse> getUrgesList() {
    return urgesList;
  }

  public int getBeepCount() {
    return beepCount;
  }

  public int getCheckInsCount() {
    return checkInsCount;
  }

  public int getNotesCount() {
    return notesCount;
  }

  public int getUrgesCount() {
    return urgesCount;
  }

  public int getVibCount() {
    return vibCount;
  }

  public int getZapCount() {
    return zapCount;
  }

  public String getHeaderDate() {
    return headerDate;
  }

  public void setHeaderDate(String headerDate) {
    this.headerDate = headerDate;
  }

  /**
   * Changes only the count. notesList is left as it is, so the count and the list size can differ
   * after this call.
   */
  public void setNotesCount(int notesCount) {
    this.notesCount = notesCount;
  }

  public String getHeaderDay() {
    return headerDay;
  }

  public String getNotesDay() {
    return notesDay;
  }

  public String getNotesMessage() {
    return notesMessage;
  }
}
