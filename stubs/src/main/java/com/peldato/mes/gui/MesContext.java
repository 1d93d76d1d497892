// Stand-in for the suite's session of the logged-in user: user, plant, permissions and host window.
package com.peldato.mes.gui;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import com.peldato.mes.core.domain.ItacMesSessionContext;

public class MesContext
{
	private static final MesContext INSTANCE = new MesContext();
	private volatile long werkId;
	private volatile long persId;
	private volatile Set<Long> permissions = new HashSet<Long>();
	private volatile Frame frame;
	private volatile ItacMesSessionContext sessionContext = new ItacMesSessionContext();

	public static MesContext instance()
	{
		return INSTANCE;
	}

	/** The host's login: a new session for the user with the plant and the granted permission numbers. */
	public void login(long persId, long werkId, Set<Long> permissions, Frame frame)
	{
		this.persId = persId;
		this.werkId = werkId;
		this.permissions = new HashSet<Long>(permissions);
		this.frame = frame;
		this.sessionContext = new ItacMesSessionContext();
	}

	public long getWerkId()
	{
		return werkId;
	}

	public void setWerkId(long werkId)
	{
		this.werkId = werkId;
	}

	public long getPersId()
	{
		return persId;
	}

	public Frame getFrame()
	{
		return frame;
	}

	public ItacMesSessionContext getSessionContext()
	{
		return sessionContext;
	}

	public boolean hasPermission(long bit)
	{
		return permissions.contains(bit);
	}
}
