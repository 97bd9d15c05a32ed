package com.ibm.wizard.platform.linux;

/**
 * Linux extra of a DesktopIcon action, under the key "linux.desktop.extra"
 * of its extended properties
 */
public class LinuxDesktopIconExtra
{
	private boolean showTerminal = false;

	public boolean getShowTerminal()
	{
		return showTerminal;
	}

	public void setShowTerminal(boolean showTerminal)
	{
		this.showTerminal = showTerminal;
	}
}
