package com.fensadex.command;

/**
 * What a shell command wrote: result is its output, error its error output, both "" when empty.
 * The fields are those of the older com.ixsario.android.recommend.sdcard.CommandResult, which
 * this joins.
 */
public class CommandResult extends com.ixsario.android.recommend.sdcard.CommandResult {
}
