/*
 * Tracks sent packets in three packet number spaces and keeps one loss detection deadline,
 * lossTime, taken from either the earliest time-threshold loss or a probe timeout. Acks and sends
 * go to the matching PacketNumberSpace and then rearm the deadline through setLossDetectionTimer.
 * onLossDetectionTimeout either hands lost packets to the connection or asks it to send probes,
 * then counts the probe and rearms. Probe timeouts double with each consecutive probe through
 * ptoCount, which acks after address validation and space discards reset to zero.
 */
package EvriLor;

import java.util.Vector;

class LossDetectionManager
{
	/**
	 * Indexed by space: 0 and 1 are the only spaces discardSpace may drop and are treated as
	 * initial and handshake, 2 is the application space.
	 */
	private PacketNumberSpace[] spaces = new PacketNumberSpace[3];
	public long smoothedRtt = 0;
	public long rttVariance = 0;
	public long minRtt = 0;
	Connection connection = null;
	RttStats rttStats = null;
	/**
	 * Probe timeouts since the last reset; the probe duration is multiplied by 2^ptoCount.
	 */
	int ptoCount = 0;
	/**
	 * Deadline of the timer, 0 when disarmed; the probe path computes it from
	 * System.currentTimeMillis().
	 */
	long lossTime = 0;
	
	public LossDetectionManager(Connection connection)
	{
		this.connection = connection;
		this.rttStats = this.connection.getRttStats();
		this.spaces[0] = new PacketNumberSpace(this);
		this.spaces[1] = new PacketNumberSpace(this);
		this.spaces[2] = new PacketNumberSpace(this);
	}

	public void onAck(AckFrame ackFrame)
	{
		// Invalid frames and frames with a negative space index are ignored.
		if(ackFrame.isValid()==false || ackFrame.getSpaceIndex() < 0)
			return;
	
		this.spaces[ackFrame.getSpaceIndex()].onAck(ackFrame);
		
		if(ackFrame.requiresTimerReset())
		{
			// An ack clears the backoff, but only once the peer has completed address validation.
			if(this.connection.peerCompletedAddressValidation())
				this.ptoCount = 0;
			setLossDetectionTimer();
		}
	}
	
	public void onPacketSent(int pnSpace, Packet packet, long time)
	{
		// When the space's onPacketSent returns false, the sender is not notified and the deadline
		// is left as is.
		if(this.spaces[pnSpace].onPacketSent(packet, time)==false)
			return;
		// The sender is given the space's current bytesInFlight.
		this.connection.getSender().notifySent(pnSpace, true, this.spaces[pnSpace].bytesInFlight);
		
		setLossDetectionTimer();
	}
	
	public SpaceInfo getSpace(int pnSpace)
	{
		return this.spaces[pnSpace].getInfo();
	}
	
	// Reset the loss detection timer
	public void setLossDetectionTimer()
	{
		// A pending time-threshold loss takes priority over any probe timeout.
		long lossTime = this.getEarliestLossTime()[0];
		
		if(lossTime != 0)
		{
			this.lossTime = lossTime;

			if(this.connection.isLogEnabled())
				this.log("Update the LossDetectionTimer to " + this.lossTime + "(Time Threshold Loss Detection)");

			return;
		}
		
		// Before the peer completes address validation the timer stays armed even with nothing in
		// flight, so probes can still be sent.
		if(this.hasAckElicitingInFlight()==false && this.connection.peerCompletedAddressValidation())
		{
			// nothing ack-eliciting in flight: disarm the timer
			this.lossTime = 0L;
			return;
		}
		
		this.lossTime = this.getPtoTimeAndSpace()[0];
		
		if(this.connection.isLogEnabled())
			this.log("Update the LossDetectionTimer to " + this.lossTime + "(PTO count("+this.ptoCount+"))");
	}	
	
	// Either declares packets lost by time threshold or sends probe packets
	public void onLossDetectionTimeout()
	{
		// earliestTime[1] is the space index, so lost packets are taken from that one space only.
		long[] earliestTime = this.getEarliestLossTime();
		long lossTime = earliestTime[0];
		int pnSpace = (int)earliestTime[1];
		
		if(lossTime != 0)
		{
			Vector lossPackets = this.spaces[pnSpace].detectLostPackets();
			if(lossPackets.size()==0)
				throw new InternalStateException("BUG: lossPackets.size() == 0");
			
			connection.onPacketsLost(lossPackets);
			
			if(this.connection.isLogEnabled())
				this.log("Packets lost detected, Reason: Time threshold exceed.");
			
			//try to set the loss detection timer for the next PTO period
			this.setLossDetectionTimer();
			
			return;
		}
		else if(this.hasAckElicitingInFlight()==false)
		{
			// With nothing ack-eliciting in flight, a probe goes to space 1 while an initial or
			// handshake send is pending and to space 0 otherwise; after address validation this
			// case throws, since setLossDetectionTimer disarms the timer then.
			if(this.connection.peerCompletedAddressValidation())
			{
				throw new InternalStateException("BUG: peerCompletedAddressValidation");
			}
			else if(this.hasPendingHandshake())
			{
				this.connection.sendProbe(1, false);
			}
			else
			{
				this.connection.sendProbe(0, false);
			}
		}
		else
		{
			if(this.connection.isLogEnabled())
				this.log("PTO timeout, Try to send one/two more packets");
			// The probe goes to the space whose probe deadline is earliest.
			long[] ptoEarliestTime = this.getPtoTimeAndSpace();
			//repeat the PTO
			this.connection.sendProbe((int)ptoEarliestTime[1], true);
		}
		
		// Only the time-threshold path returns early; each probe sent raises ptoCount, doubling
		// the next probe duration.
		this.ptoCount++;
		//try to set the loss detection timer for the next PTO period
		this.setLossDetectionTimer();
	}

	/**
	 * Drops space 0 or 1: its unacked frames are returned for resending, its sent list and times
	 * are cleared, and ptoCount resets before the timer is rearmed; space 2 cannot be discarded.
	 */
	public Vector discardSpace(int pnSpace)
	{
		if(pnSpace == 2)
			throw new InternalStateException("BUG: discard APP Packet Number Space");
		
		PacketNumberSpace pns = this.spaces[pnSpace];
		
		Vector resendFrames = pns.sentPackets.takeFrames();
		
		pns.sentPackets = new PacketList();
		pns.timeOfLastAckEliciting = 0;
		pns.lossTime = 0;
		
		this.ptoCount = 0;
		
		this.setLossDetectionTimer();
		
		return resendFrames;
	}
		
	// Returns the earliest loss time and the index of its packet number space
	private long[] getEarliestLossTime()
	{
		// A lossTime of 0 means no pending loss and is passed over unless every earlier one was 0,
		// e.g. times {0, 500, 300} give {300, 2}, and all zero gives {0, 2}.
		int minIndex = 0;		
		PacketNumberSpace pns = this.spaces[0];		
		long minTime = pns.lossTime;
		
		pns = this.spaces[1];		
		if(minTime ==0 || (pns.lossTime != 0 && pns.lossTime < minTime))
		{
			minTime = pns.lossTime;
			minIndex = 1;
		}
		
		pns = this.spaces[2];
		if(minTime==0 || (pns.lossTime != 0 && pns.lossTime < minTime))
		{
			minTime = pns.lossTime;
			minIndex = 2;
		}
		
		return new long[]{minTime, minIndex};
	}
	
	private long[] getPtoTimeAndSpace()
	{
		PacketNumberSpace ins = this.spaces[0];
		PacketNumberSpace hns = this.spaces[1];
		PacketNumberSpace ans = this.spaces[2];
		
		// E.g. a base probe duration of 100 with ptoCount 2 gives 400.
		long duration = this.rttStats.getPtoDuration(0L) * (1 << this.ptoCount);
		
		// With nothing in flight the deadline runs from now, in space 1 while an initial or
		// handshake send is pending and in space 0 otherwise.
		if(this.hasAckElicitingInFlight()==false)
		{
			if(this.connection.peerCompletedAddressValidation())
				throw new InternalStateException("BUG: peerCompletedAddressValidation");
			
			if(this.hasPendingHandshake())
				return new long[]{System.currentTimeMillis() + duration, 1};
			
			return new long[]{System.currentTimeMillis() + duration, 0};
		}
		
		long ptoTimeout = 0;
		int ptoEpoch = 0;
		
		// Each space with ack-eliciting data in flight gives its last ack-eliciting send time plus
		// the duration; the earliest wins, and a later space replaces it only with a strictly
		// earlier time.
		if(ins.hasAckElicitingInFlight())
		{
			long ptoInInitialSpace = ins.timeOfLastAckEliciting + duration;
			
			if(ptoTimeout == 0 || (ptoInInitialSpace > 0 && ptoInInitialSpace < ptoTimeout))
			{
				ptoTimeout = ptoInInitialSpace;
				ptoEpoch = 0;
			}
		}
		
		if(hns.hasAckElicitingInFlight())
		{
			long ptoInHandshakeSpace = hns.timeOfLastAckEliciting + duration;
			
			if(ptoTimeout == 0 || (ptoInHandshakeSpace > 0 && ptoInHandshakeSpace < ptoTimeout))
			{
				ptoTimeout = ptoInHandshakeSpace;
				ptoEpoch = 1;
			}
		}
		
		// The application space counts only once the handshake is confirmed, and its deadline adds
		// the peer's maxAckDelay scaled by the same 2^ptoCount.
		if(this.connection.isHandshakeConfirmed() && ans.hasAckElicitingInFlight())
		{
			long ptoInAppSpace = ans.timeOfLastAckEliciting+duration+this.connection.getPeerParameters().maxAckDelay*(1 << this.ptoCount); 
			
			if(ptoTimeout == 0 || (ptoInAppSpace > 0 && ptoInAppSpace < ptoTimeout))
			{
				ptoTimeout = ptoInAppSpace;
				ptoEpoch = 2;
			}
		}
		
		// Returns {0, 0} when no qualifying space has data in flight, e.g. only application data
		// before the handshake is confirmed.
		return new long[]{ptoTimeout, ptoEpoch};
	}
	
	private boolean hasPendingHandshake()
	{
		return (this.connection.getSender().getPendingInitial() != null || this.connection.getSender().getPendingHandshake() != null);
	}
	
	public boolean hasAckElicitingInFlight()
	{
		return this.spaces[0].hasAckElicitingInFlight() || this.spaces[1].hasAckElicitingInFlight() || this.spaces[2].hasAckElicitingInFlight();
	}
	
	public Vector getPacketsOfApp(long ackTime)
	{
		return this.spaces[2].getPackets(ackTime);
	}
	
	public void log(String text)
	{
		this.connection.log("[Send Manager] " + text);
	}
}
