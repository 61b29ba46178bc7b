/*
 * Reads and writes planet settings held in SharedPreferences. IsPlanetEnabled maps a planet index
 * from 0 to 8 to a boolean preference key. Both list builders run every id in
 * WpConst.AVAILABLE_ALL_PLANETS through that check. GetAllAvailablePlanets returns a member array
 * when it filters, so each new call overwrites the array an earlier caller still holds. The
 * desktop planet id and the planet times are written to WpConst.PREFERENCE_FILE with apply().
 */
package com.norrenex.planets3dlivewallpaper.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrenex.lib_ui_base.common.FilteredRandomFloat;

public class BonusPlanetsHelper
{
    private final Context m_Context;
    /**
     * Ten values are drawn from this generator in the constructor, and nothing else in the class
     * reads it afterwards.
     */
    private final FilteredRandomFloat m_Rand = new FilteredRandomFloat();
    /**
     * Scratch buffer for GetAllAvailablePlanets2, sized to the full planet list; it is refilled on
     * each call.
     */
    private final int m_iTmpList[] = new int[WpConst.AVAILABLE_ALL_PLANETS.length];
    /**
     * Buffer that GetAllAvailablePlanets returns as it is; callers share it and must not keep it
     * across calls.
     */
    private final int m_iTmpPlanetsList[] = new int[WpConst.AVAILABLE_ALL_PLANETS.length];
    public BonusPlanetsHelper(Context i_Context)
    {
        m_Context = i_Context;
        InitRandom();
    }

    private void InitRandom()
    {
        // Draws ten floats and throws them away, which moves the generator forward before any
        // later use.
        for(int i=0; i<10; i++) m_Rand.NextFloat();
    }

    public void purchaseComplete()
    {
        // Records a fixed time of 100 under the key "PLANET_IDX_NIBIRU" through SetPlanetTime.
        final long l_ElapsedTime = 100;
        SetPlanetTime("PLANET_IDX_NIBIRU", l_ElapsedTime);
    }

    /**
     * Returns true only when the flag is set and at least two planets are enabled, because
     * unfilled slots of the filtered list hold -1. For example, with only index 2 enabled the list
     * is {2,-1,...}, so the result is false.
     */
    public boolean IsBonusPlanetsActivatedAndEnabled(SharedPreferences sharedPref, boolean i_bStartUpNotDimmerInApp)
    {
        if(i_bStartUpNotDimmerInApp)
        {
            final int arr_iAvailableAllPlanets[] = GetAllAvailablePlanets(sharedPref, true);
            if (arr_iAvailableAllPlanets.length > 1)
            {
                if (arr_iAvailableAllPlanets[1] >= 0) return true;
            }
        }
        return false;
    }

    //this function not use any check for bonus planets!!!
    public int[] GetAllAvailablePlanets2(final SharedPreferences io_SharePreference)
    {
        for(int i=0; i<WpConst.AVAILABLE_ALL_PLANETS.length; i++)
        {
            m_iTmpList[i] = WpConst.AVAILABLE_ALL_PLANETS[i];
        }

        int l_iCounterAvailable = 0;
        for(int i = 0; i< m_iTmpList.length; i++)
        {
            if(IsPlanetEnabled( m_iTmpList[i], io_SharePreference) == true)
            {
                l_iCounterAvailable ++;
            }
            else
            {
                // 1000 marks a disabled entry for the compaction pass below. For example, {0,1,2}
                // with index 1 disabled becomes {0,1000,2}, the count is 2, and the result is
                // {0,2}.
                m_iTmpList[i] = 1000;
            }
        }

        // A new array of exactly the enabled count is made, so an empty result has length zero.
        int[] l_AvailablePlanets = new int[l_iCounterAvailable];
        int  l_iAvailableCounter = 0;

        for(int i=0; i< m_iTmpList.length; i++)
        {
            final int  l_iCur = m_iTmpList[i];
            if(l_iCur!=1000)
            {
                l_AvailablePlanets[l_iAvailableCounter] = l_iCur;
                l_iAvailableCounter++;
            }
        }
        return l_AvailablePlanets;
    }

    /**
     * A key missing from the preferences counts as enabled, because the default is true. Any index
     * outside 0 to 8 is logged and treated as disabled.
     */
    public boolean IsPlanetEnabled(final int i_iPlanetIdx, final SharedPreferences io_SharePreference)
    {
        switch(i_iPlanetIdx)
        {
            case(0): return io_SharePreference.getBoolean("key_allow_draw_mercury_scheme", true);
            case(1): return io_SharePreference.getBoolean("key_allow_draw_venus_scheme", true);
            case(2): return io_SharePreference.getBoolean("key_allow_draw_earth_scheme", true);
            case(3): return io_SharePreference.getBoolean("key_allow_draw_moon_scheme", true);
            case(4): return io_SharePreference.getBoolean("key_allow_draw_mars_scheme", true);
            case(5): return io_SharePreference.getBoolean("key_allow_draw_jupiter_scheme", true);
            case(6): return io_SharePreference.getBoolean("key_allow_draw_saturn_scheme", true);
            case(7): return io_SharePreference.getBoolean("key_allow_draw_uranus_scheme", true);
            case(8): return io_SharePreference.getBoolean("key_allow_draw_neptune_scheme", true);
        }
        Log.d("+++++++++++++++", "FAIL IsPlanetEnabled: "+String.valueOf(i_iPlanetIdx));
        return false;
    }

    //get available planets list for draw
    public int[] GetAllAvailablePlanets(final SharedPreferences sharedPref, final boolean i_bFilterByPlanetEnabled)
    {
        if(i_bFilterByPlanetEnabled == true)
        {
            // Every slot is reset to -1 first, so entries from the last call can't survive.
            // Enabled ids are packed from the front, so enabled {0,4} gives {0,4,-1,...}. The
            // array keeps its full length, so callers must stop at the first -1.
            for(int i=0; i<m_iTmpPlanetsList.length; i++) m_iTmpPlanetsList[i] = -1;
            int l_iIndxItem = 0;
            for(int i=0; i<WpConst.AVAILABLE_ALL_PLANETS.length; i++)
            {
                final int planet_id = WpConst.AVAILABLE_ALL_PLANETS[i];
                if (IsPlanetEnabled(planet_id, sharedPref) == true)
                {
                    m_iTmpPlanetsList[l_iIndxItem] = planet_id;
                    l_iIndxItem++;
                }
            }
        }
        else
        {
            // Without filtering, the constant array itself is returned, not a copy.
            return WpConst.AVAILABLE_ALL_PLANETS;
        }

        return m_iTmpPlanetsList;
    }

    public void SetDesktopPlanetID(final int i_iPlanetID)
    {
        SharedPreferences.Editor editor = m_Context.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt("CURRENT_DESKTOP_PLANET_IDX", i_iPlanetID);
        // apply() writes in the background, so a read right after this sees the new value in
        // memory.
        editor.apply();
    }

    public int GetDesktopPlanetID()
    {
        final SharedPreferences l_SharedPreferences = m_Context.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
        // When nothing has been stored yet, the default is 2.
        return l_SharedPreferences.getInt("CURRENT_DESKTOP_PLANET_IDX", 2);
    }

    public void SetPlanetTime(final String Id, final long io_lTime)
    {
        SharedPreferences.Editor sp_editor = m_Context.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE).edit();
        // Stores the time under the key the caller passes, so each planet's time uses its own key.
        sp_editor.putLong(Id, io_lTime);
        sp_editor.apply();
    }
}
