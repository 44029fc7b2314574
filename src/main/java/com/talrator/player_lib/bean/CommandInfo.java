/*
 * Empty class with no fields; RTMPPlay.sendCommond takes commands as a string map instead.
 */
package com.talrator.player_lib.bean;

public class CommandInfo {
}
