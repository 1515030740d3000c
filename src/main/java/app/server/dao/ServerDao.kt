/*
 * Room generates the code for these suspending queries on the servers table, so each must be
 * called from a coroutine. An insert replaces a row it conflicts with, and the three pick queries
 * return null when the table is empty.
 */
package app.server.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilelin.ovpn.data.models.Server

/**
 * The `servers` table. ServerDaoImpl is its Room implementation.
 */
@Dao
interface ServerDao {
    @Query("SELECT * FROM servers ORDER BY `order` ASC")
    suspend fun getAllServers(): List<Server>

    @Query("SELECT * FROM servers WHERE id = ?")
    suspend fun getServerById(id: Int): Server?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertServers(servers: List<Server>)

    /**
     * Both sort keys are ascending. For example, with ping 20 and 5 devices against ping 20 and 2
     * devices, the second row wins, because ties on ping fall to fewer connected devices.
     */
    @Query("SELECT * FROM servers ORDER BY ping, connectedDevices ASC LIMIT 1")
    suspend fun getBestServerByPing(): Server?

    @Query("SELECT * FROM servers ORDER BY connectedDevices, ping ASC LIMIT 1")
    suspend fun getLeastLoadedServer(): Server?

    @Query("SELECT * FROM servers WHERE id IN (SELECT id FROM servers ORDER BY RANDOM() LIMIT 1)")
    suspend fun getRandomServer(): Server?

    @Query("DELETE FROM servers WHERE 1")
    suspend fun deleteAllServers()
}
