/*
 * Drives a camera that sits at the origin and looks outward along two sphere angles: a horizontal
 * one and a vertical one, both kept in units that are multiplied by pi to give radians. The mode
 * set by SetCameraAnimationMode picks an init routine and, on each Update call, an update routine:
 * free mode wanders in random timed segments, CW and CCW spin at a fixed rate, OFFAUTO only eases
 * the vertical user offset back, and OFF leaves everything still. User drags go through
 * AddAddAngles into separate added angles and a freeze counter that pauses the automatic motion
 * and then eases it back in. GetCameraInfoSph turns the current state into position, direction and
 * up vectors.
 */
package com.norrenex.lib_ui_base.mainrender;

import com.norrenex.lib_ui_base.common.Vector3f;

import java.util.Random;

public class Navigator {
	
    public static final int CAMERA_ANIM_MODE_FREE = 0;
    public static final int CAMERA_ANIM_MODE_CW = 1;
    public static final int CAMERA_ANIM_MODE_CCW = 2;
    public static final int CAMERA_ANIM_MODE_OFFAUTO = 3;
    public static final int CAMERA_ANIM_MODE_OFF = 4;
    
    /**
     * Limit, in pi units, for the wandering vertical angle in free mode; UpdateFree clamps to plus
     * or minus this value.
     */
    final double SPH_MAX_ANGLE_B = 0.20943951023931331;
    final double SPH_MAX_ANGLE_UP = 0.12;
    
    /**
     * Clamp, in radians, on the vertical view angle used by AddAddAngles and GetCameraInfoSph; it
     * stays just under pi/2 so the direction never points straight along the vertical axis.
     */
    final double MAX_CAM_V_ANGLE = 1.56;
    final double MIN_CAM_V_ANGLE = -1.56;
    
    /**
     * Horizontal angle and its per-update rate, in pi units; the sign of the rate also picks the
     * roll direction in GetCameraInfoSph.
     */
    double m_SphAngleA = 0;
    double m_SphAngleAOffs = 0;

    double m_SphAngleB;
    double m_SphAngleBOffs;

    /**
     * Rates of the two previous free-mode segments, read by the rule that forbids a third segment
     * turning the same way.
     */
    double m_SphAngleAOffs_prev0 = 0;
    double m_SphAngleAOffs_prev1 = 0;

    /**
     * Progress through the current free-mode segment and its length, both in dInterp units; on a
     * new instance the length is 0 until UpdateFree starts the first segment.
     */
    double m_SphAngleAStep = 0;
    double m_SphAngleAMaxStep = 0;
    /**
     * Peak roll, in pi units, reached mid-segment; only the free-mode paths and ResetAnglesSph set
     * it non-zero.
     */
    double m_SphUpAngle;

    /**
     * User offsets added on top of the animated angles; the vertical one decays back to zero
     * during updates, while the horizontal one is only changed by the user calls.
     */
    float m_fAddAAngle = 0;
    float m_fAddBAngle = 0;
    
    /**
     * Countdown set by AddAddAngles: above 60 it halts automatic motion, and from 60 down to 1 it
     * eases that motion back in.
     */
    private int m_rotationFreeze = 0;
    

    private final Random rand = new Random( System.currentTimeMillis() );

    private int m_iCameraAnimMode = CAMERA_ANIM_MODE_FREE;
    
    
    /**
     * Scratch vectors reused by each GetCameraInfoSph call for the roll step.
     */
    private final Vector3f m_rotVec = new Vector3f();
    private final Vector3f m_outVec = new Vector3f();
    

    public Navigator() {
        InitRandom();
        m_iCameraAnimMode = CAMERA_ANIM_MODE_FREE;
        SetCameraAnimationMode(m_iCameraAnimMode);
    }
    
    
    /**
     * Leaves the horizontal rate and segment fields as they are; UpdateFree picks new ones once
     * the step passes the stored length.
     */
    private void InitCamAnimModeFree() {
        
        m_SphAngleA = rand.nextDouble()* 2 *3.1415926535897;
        // B lands in [-SPH_MAX_ANGLE_B/4, SPH_MAX_ANGLE_B/4) and the roll peak in [0.04, 0.12).
        m_SphAngleB = ((rand.nextDouble() * SPH_MAX_ANGLE_B) / 2) - (SPH_MAX_ANGLE_B/4.0);
        m_SphAngleBOffs = 0;
        
        m_SphUpAngle = 0.04 + (rand.nextDouble() * (SPH_MAX_ANGLE_UP*2))/3.0;
    }
    
    private void InitCamAnimModeCW() {

        m_SphAngleA = rand.nextDouble()* 2 *3.1415926535897;
        // Negative rate, so the horizontal angle shrinks by 0.001 per unit of dInterp; the CCW
        // init uses the positive rate.
        m_SphAngleAOffs = -0.001;
        
        m_SphAngleB = -0.07;
        m_SphAngleBOffs = 0;
        
        m_SphUpAngle = 0;
    }
    
    private void InitCamAnimModeCCW() {
        m_SphAngleA = rand.nextDouble()* 2 *3.1415926535897;
        m_SphAngleAOffs = 0.001;
        
        m_SphAngleB = -0.07;
        m_SphAngleBOffs = 0;
        
        m_SphUpAngle = 0;
    }
    
    /**
     * Shared by OFF and OFFAUTO, which differ only in Update; the horizontal rate is zeroed and
     * the vertical angle is fixed at -0.07.
     */
    private void InitCamAnimModeOff() {

        m_SphAngleA = rand.nextDouble()* 2 *3.1415926535897;
        m_SphAngleAOffs = 0;
        
        m_SphAngleB = -0.07;
        m_SphAngleBOffs = 0;
        
        m_SphUpAngle = 0;
    }
    
    /**
     * Stores the mode and reinitialises the angles for it, keeping the user added angles. A value
     * outside 0..4 is stored but matches no case, so neither the init nor Update does anything for
     * it.
     */
    public void SetCameraAnimationMode(int value) {
        m_iCameraAnimMode = value;
        
        switch( m_iCameraAnimMode ) {
            
            case CAMERA_ANIM_MODE_FREE: {
                InitCamAnimModeFree();
            }
            break;
            
            case CAMERA_ANIM_MODE_CW :  {
                InitCamAnimModeCW();
            }
            break;
            
            case CAMERA_ANIM_MODE_CCW : {
                InitCamAnimModeCCW();
            }
            break;
            
            case CAMERA_ANIM_MODE_OFFAUTO : {
                InitCamAnimModeOff();
            }
            break;

            case CAMERA_ANIM_MODE_OFF : {
                InitCamAnimModeOff();
            }
            break;
        }
    }
    
    private void InitRandom() {
        // Draws and discards 40 floats right after seeding from the clock.
        for( int ii=0; ii<40; ii++ ) rand.nextFloat();
    }
    

    
    /**
     * Replaces both added angles and clears the freeze, so automatic motion resumes at full weight
     * on the next update.
     */
    public void SetAddAngles(float fAddA, float fAddB) {
        m_rotationFreeze = 0;
        
        m_fAddAAngle = fAddA;
        m_fAddBAngle = fAddB;
    }
    
    public void ResetRotationFreeze() {
        m_rotationFreeze = 0;
    }
    
    /**
     * Accumulates a user drag. The horizontal part is unlimited; the vertical part is trimmed so
     * that the total vertical angle times pi stays within plus or minus MAX_CAM_V_ANGLE.
     */
    public void AddAddAngles(float fAddA, float fAddB) {
        
        // About 1.56/pi, so a trimmed total lands on the radian limit. Example: B 0.1, added 0.3
        // and drag 0.2 give 0.6*pi, about 1.88, so the drag becomes 0.49656 - 0.4, about 0.097.
        final float b_move_max_add = 0.49656343f;
        
        m_fAddAAngle = m_fAddAAngle + fAddA;
       
        if( (m_fAddBAngle + m_SphAngleB + fAddB)*3.1415926535897 > MAX_CAM_V_ANGLE ) {
            fAddB = b_move_max_add - ((float)m_SphAngleB + m_fAddBAngle);
        }
        
        if( (m_fAddBAngle + m_SphAngleB + fAddB)*3.1415926535897 < MIN_CAM_V_ANGLE ) {
            fAddB = - b_move_max_add - ((float)m_SphAngleB + m_fAddBAngle) ;
        }
        m_fAddBAngle = m_fAddBAngle + fAddB;
        
        
        
        // The first update halts at 61, the next runs at 60 with weight cos(pi/2) = 0, and the
        // weight then rises over about 60 updates.
        m_rotationFreeze = 62;
    }
    
    /**
     * Horizontal heading in radians, including the user offset; it is not wrapped to one turn.
     */
    public float GetAngle() {
        return (float)((m_SphAngleA + m_fAddAAngle)*3.1415926535897);
    }
    
    /**
     * Fills the three caller-owned vectors, with the position always at the origin. Direction is
     * cos(v)cos(h), sin(v), cos(v)sin(h); up uses the same formula with v + pi/2, which makes it
     * perpendicular to the direction before the roll is applied.
     */
    public void GetCameraInfoSph(Vector3f vecPos, Vector3f vecDir, Vector3f vecUp) {
        
        double angle_res = (m_SphAngleA + m_fAddAAngle)*3.1415926535897;
        double angle_up_res = (m_SphAngleB + m_fAddBAngle)*3.1415926535897;
        
        // Only the output is clamped; the stored sum may still exceed the limit, for example
        // through SetAddAngles, which does no trimming.
        angle_up_res = Math.max(MIN_CAM_V_ANGLE, Math.min(MAX_CAM_V_ANGLE, angle_up_res));
        

        vecPos.setX( 0 );
        vecPos.setY( 0 );
        vecPos.setZ( 0 );
        
        vecDir.setX( (float)Math.cos(angle_up_res) );
        vecDir.setY( (float)Math.sin(angle_up_res) );        
        vecDir.setZ( (float)(vecDir.getX() * Math.sin(angle_res)) );
        vecDir.setX( (float)(vecDir.getX() * Math.cos(angle_res)) );

        // Roll weight over the segment is sin(progress*pi) raised to 1.5: zero at both ends, 1 at
        // mid-segment, and sin(pi/4)^1.5, about 0.59, at a quarter. With no segment (length at
        // most 0.1) it is 0.
        double coef_inc = 0.0;
        if( m_SphAngleAMaxStep > 0.1 ) coef_inc = m_SphAngleAStep/(m_SphAngleAMaxStep-1.0);
        if( coef_inc > 1.0 ) coef_inc = 1.0;
        
        double mult_val1 = Math.sin(coef_inc*3.1415926535897);
        
        if( mult_val1 < 0 ) mult_val1 = 0.0;
        
        double mult_val2 = Math.pow(mult_val1, 1.5);

        double dValUp = m_SphUpAngle * mult_val2;
        
        double angle_up_per = angle_up_res + 3.1415926535897/2.0;
         
        vecUp.setX( (float)Math.cos(angle_up_per) );
        vecUp.setY( (float)Math.sin(angle_up_per) );  
        vecUp.setZ( (float)(vecUp.getX() * Math.sin(angle_res)) );
        vecUp.setX( (float)(vecUp.getX() * Math.cos(angle_res)) );
        

        // Roll angle in radians, signed by the horizontal rate; with a peak of 0.1 at mid-segment
        // it is 0.1*pi, about 0.31.
        double dAngleAdd = 0;
        if( m_SphAngleAOffs >= 0 ) {
            dAngleAdd = dValUp*3.1415926535897;
        } else {
            dAngleAdd = -dValUp*3.1415926535897;
        }
        
        // Direction and pre-roll up are copied and normalised, then the up vector is replaced by
        // the three RotateVectorCC components computed from that axis and angle.
        m_rotVec.setX( vecDir.getX() );
        m_rotVec.setY( vecDir.getY() );
        m_rotVec.setZ( vecDir.getZ() );
        
        m_outVec.setX( vecUp.getX() );
        m_outVec.setY( vecUp.getY() );
        m_outVec.setZ( vecUp.getZ() );
        
        m_rotVec.NormalizeIn();
        m_outVec.NormalizeIn();
        
        vecUp.setX( m_outVec.RotateVectorCC_X(m_rotVec, dAngleAdd) );
        vecUp.setY( m_outVec.RotateVectorCC_Y(m_rotVec, dAngleAdd) );
        vecUp.setZ( m_outVec.RotateVectorCC_Z(m_rotVec, dAngleAdd) );
        
        vecUp.NormalizeIn();

    }
    
    
    /**
     * Starts a fresh free-mode segment at once, with the same choices as the rollover in
     * UpdateFree, and clears the freeze.
     */
    public void ResetAnglesSph() {
        
        m_rotationFreeze = 0;
        
        m_SphAngleAStep = 0;
        // The length is one of 1000, 1500, 2000, 2500 or 3000, since the float times 4.95
        // truncates to 0..4.
        m_SphAngleAMaxStep = 1000 + 500 *(int)( rand.nextFloat() * 4.95f );

        m_SphAngleAOffs_prev0 = m_SphAngleAOffs_prev1;
        m_SphAngleAOffs_prev1 = m_SphAngleAOffs;
        // pick a new speed that is not too slow and does not keep the same direction a third time
        do {
            m_SphAngleAOffs = ( (rand.nextDouble() * 0.004) - 0.002 );
        } while( (m_SphAngleAOffs_prev0 > 0 && m_SphAngleAOffs_prev1 > 0 && m_SphAngleAOffs > 0)
                || (m_SphAngleAOffs_prev0 < 0 && m_SphAngleAOffs_prev1 < 0 && m_SphAngleAOffs < 0)
                || !(m_SphAngleAOffs > 0.0005 || m_SphAngleAOffs < -0.0005) );
        
        
        // This rate would move B to a random target in [-SPH_MAX_ANGLE_B, SPH_MAX_ANGLE_B) over
        // the segment; because UpdateFree weights it by a sine, B actually covers about 2/pi of
        // that distance when nothing freezes it.
        m_SphAngleBOffs = ( ((rand.nextDouble() * SPH_MAX_ANGLE_B * 2) - SPH_MAX_ANGLE_B) - m_SphAngleB ) / m_SphAngleAMaxStep;
        
        m_SphUpAngle = 0.04 + (rand.nextDouble() * (SPH_MAX_ANGLE_UP*2))/3.0;
        
    }
    
    
    /**
     * Counts the freeze down once per call and, unless motion is still halted, eases the vertical
     * user offset toward zero by a step scaled by dInterp, the ease-in weight and a size factor.
     */
    private void UpdateRotationFreeze(double dInterp) {

        if(m_rotationFreeze>0) m_rotationFreeze--;
        
        if(m_rotationFreeze>60) return;
        
        float fInterp = 1.0f;
        if(m_rotationFreeze>0) fInterp = (float)Math.cos( ((float)m_rotationFreeze * (3.1415926535897/2.0))/60.0 );
            
        float fInterp_limit = 1.0f;
        float abs_m_fAddBAngle = Math.abs(m_fAddBAngle);
        
        // Smaller offsets collect more of these factors, so the return slows as it nears zero;
        // under 0.0007 all seven apply, giving about 0.125.
        if( abs_m_fAddBAngle < 0.014f ) fInterp_limit *= 0.9f;
        if( abs_m_fAddBAngle < 0.01085f ) fInterp_limit *= 0.85f;
        if( abs_m_fAddBAngle < 0.00805f ) fInterp_limit *= 0.8f;
        if( abs_m_fAddBAngle < 0.0056f ) fInterp_limit *= 0.75f;
        if( abs_m_fAddBAngle < 0.0035f ) fInterp_limit *= 0.7f;
        if( abs_m_fAddBAngle < 0.00175f ) fInterp_limit *= 0.65f;
        if( abs_m_fAddBAngle < 0.0007f ) fInterp_limit *= 0.6f;
            
        final float fCam_angle_delta = 0.00035f;
        
        // The 0.00001 dead band and the clamps at zero stop the offset from overshooting. Example:
        // offset 0.02, no freeze and dInterp 1 give 0.02 - 0.00035 = 0.01965.
        if( m_fAddBAngle > 0.00001f )  {
            
            m_fAddBAngle = (float)(m_fAddBAngle - fInterp_limit*fInterp*fCam_angle_delta*dInterp);
            if( m_fAddBAngle < 0 ) m_fAddBAngle = 0;
            
        } else if( m_fAddBAngle < -0.00001f ) {
            
            m_fAddBAngle = (float)(m_fAddBAngle + fInterp_limit*fInterp*fCam_angle_delta*dInterp);
            if( m_fAddBAngle > 0 ) m_fAddBAngle = 0;
        }
    }

    private void UpdateFree( double dInterp ) {
         
        UpdateRotationFreeze(dInterp);
        
        // While halted, neither the angles nor the segment step advance.
        if(m_rotationFreeze>60) return;
        
        float fInterp = 1.0f;
        if(m_rotationFreeze>0) fInterp = (float)Math.cos( ((float)m_rotationFreeze * (3.1415926535897/2.0))/60.0 );
  
        double dCoef = 0.0;
        // Progress from 0 to 1 through the segment; sin(progress*pi) makes both the turning and
        // the vertical drift start and end at zero speed.
        if( m_SphAngleAMaxStep > 0.1 ) dCoef = m_SphAngleAStep/m_SphAngleAMaxStep;
        
        m_SphAngleA        = m_SphAngleA + Math.sin(dCoef * 3.1415926535897) * m_SphAngleAOffs * dInterp * fInterp;
        m_SphAngleB        = m_SphAngleB + fInterp*(m_SphAngleBOffs * Math.sin(dCoef * 3.1415926535897) * dInterp);
        
        if( m_SphAngleB > SPH_MAX_ANGLE_B ) m_SphAngleB = SPH_MAX_ANGLE_B;
        if( m_SphAngleB < -SPH_MAX_ANGLE_B ) m_SphAngleB = -SPH_MAX_ANGLE_B;
        
        m_SphAngleAStep    = m_SphAngleAStep + dInterp;
        

        // Segment over: the same choice of length, rates and roll peak as ResetAnglesSph, but the
        // freeze is left alone.
        if( m_SphAngleAStep > m_SphAngleAMaxStep ) {
            m_SphAngleAStep = 0;
            m_SphAngleAMaxStep = 1000 + 500 *(int)( rand.nextFloat() * 4.95f );
            
            m_SphAngleAOffs_prev0 = m_SphAngleAOffs_prev1;
            m_SphAngleAOffs_prev1 = m_SphAngleAOffs;
            
            // pick a new speed that is not too slow and does not keep the same direction a third time
            do {
                m_SphAngleAOffs = ( (rand.nextDouble() * 0.004) - 0.002 );
            } while( (m_SphAngleAOffs_prev0 > 0 && m_SphAngleAOffs_prev1 > 0 && m_SphAngleAOffs > 0)
                    || (m_SphAngleAOffs_prev0 < 0 && m_SphAngleAOffs_prev1 < 0 && m_SphAngleAOffs < 0)
                    || !(m_SphAngleAOffs > 0.0005 || m_SphAngleAOffs < -0.0005) );
            
            
            m_SphAngleBOffs = ( ((rand.nextDouble() * SPH_MAX_ANGLE_B*2) - SPH_MAX_ANGLE_B) - m_SphAngleB ) / m_SphAngleAMaxStep;
            
            m_SphUpAngle = 0.04 + (rand.nextDouble() * (SPH_MAX_ANGLE_UP*2))/3.0;

        }
       
    }

    /**
     * Turns at the fixed rate set by the CW init; UpdateCCW is identical and differs only through
     * the sign of that rate.
     */
    private void UpdateCW( double dInterp ) {

        UpdateRotationFreeze(dInterp);
        
        if(m_rotationFreeze>60) return;
        
        float fInterp = 1.0f;
        if(m_rotationFreeze>0) fInterp = (float)Math.cos( ((float)m_rotationFreeze * (3.1415926535897/2.0))/60.0 );        
        
        m_SphAngleA = m_SphAngleA + fInterp*m_SphAngleAOffs*dInterp; 
    }
    
    
    private void UpdateCCW( double dInterp ) {

        UpdateRotationFreeze(dInterp);
        
        if(m_rotationFreeze>60) return;
        
        float fInterp = 1.0f;
        if(m_rotationFreeze>0) fInterp = (float)Math.cos( ((float)m_rotationFreeze * (3.1415926535897/2.0))/60.0 );        
        
        m_SphAngleA = m_SphAngleA + fInterp*m_SphAngleAOffs*dInterp; 
    }
    
    
    /**
     * Angles stay still, but the freeze still counts down and the vertical user offset still
     * returns to zero.
     */
    private void UpdateOffAuto( double dInterp ) {
        
        UpdateRotationFreeze(dInterp);
    }
    
    /**
     * Nothing changes here, so a vertical user offset persists in OFF mode.
     */
    private void UpdateOff( double dInterp ) {

    }

    /**
     * Rates and the segment step scale with dInterp, but the freeze counts down once per call
     * whatever dInterp is.
     */
    public void Update( double dInterp ) {
        
        switch( m_iCameraAnimMode ) {
            
            case CAMERA_ANIM_MODE_FREE:  {
                UpdateFree(dInterp);
            }
            break;
             
            case CAMERA_ANIM_MODE_CW :  {
                UpdateCW(dInterp);
            }
            break;
            
            case CAMERA_ANIM_MODE_CCW : {
                UpdateCCW(dInterp);
            }
            break;
            
            case CAMERA_ANIM_MODE_OFFAUTO : {
                UpdateOffAuto(dInterp);
            }
            break;
            
            case CAMERA_ANIM_MODE_OFF : {
                UpdateOff(dInterp);
            }
            break;
        }

    }

}
